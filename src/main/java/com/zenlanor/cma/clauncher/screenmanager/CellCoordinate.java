package com.zenlanor.cma.clauncher.screenmanager;

import com.zenlanor.cma.clauncher.CellLocation;

/** Column and row of a page in the screen manager grid. */
public class CellCoordinate extends CellLocation {
    public CellCoordinate(int x, int y) {
        super(x, y);
    }
}
