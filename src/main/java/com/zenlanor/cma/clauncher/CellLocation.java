package com.zenlanor.cma.clauncher;

/** A cell of a grid: column x, row y. */
public class CellLocation {
    public final int x;
    public final int y;

    public CellLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
