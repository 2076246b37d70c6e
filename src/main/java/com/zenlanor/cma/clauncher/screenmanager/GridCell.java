package com.zenlanor.cma.clauncher.screenmanager;

import com.zenlanor.cma.clauncher.CellLocation;

/** A slot of the screen manager's 3 x 3 grid. */
public class GridCell extends CellLocation {
    public GridCell(int x, int y) {
        super(x, y);
    }
}
