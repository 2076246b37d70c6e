/*
 * Maps the nine slots of a 3x3 screen-manager grid to a column and row and back, and inflates one
 * grid item view; slot i is column i % 3 and row i / 3, so slot 5 is column 2, row 1.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.zenlanor.cma.clauncher.CellLocation;
import com.phone.ulauncher.pro.no.ad.R;

public final class ScreenManagerCellHelper {
  public final static SparseArray<GridCell> cellPositions = new SparseArray<GridCell>();
  /**
   * Fallback for any page outside 0 to 8, so both lookups return cell (0, 0) for such pages
   * instead of null.
   */
  private final static GridCell defaultCell = new GridCell(0, 0);

  static {
    for (int i = 0; i < 9; i++) {
      int x = i % 3;
      int y = i / 3;
      GridCell cell = new GridCell(x, y);
      cellPositions.append(i, cell);
    }
  }

  public static ScreenManagerWorkspaceItem inflateItem(Context context) {
    ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) LayoutInflater
        .from(context).inflate(R.layout.zoom_item_new,
        null);
    return item;
  }

  public static CellLocation getCellLocation(int page) {
    GridCell cell = cellPositions.get(page, defaultCell);
    return new CellLocation(cell.x, cell.y);
  }
  
  public static CellCoordinate getCellCoordinate(int page) {
    GridCell cell = cellPositions.get(page, defaultCell);
    return new CellCoordinate(cell.x, cell.y);
  }
  
  /**
   * Inverse of the table built above: column 2, row 1 gives 1 * 3 + 2 = 5.
   */
  public static int indexOf(int x, int y) {
    return y*3 + x;
  }
}
