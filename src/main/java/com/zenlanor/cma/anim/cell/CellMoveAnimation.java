package com.zenlanor.cma.anim.cell;

import android.view.View;

/** A cell slides in from (dx, dy) away to its slot. */
public class CellMoveAnimation extends CellAnimation {
    private final int dx;
    private final int dy;

    public CellMoveAnimation(View view, int dx, int dy) {
        super(view);
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    void apply(float t) {
        view.setTranslationX(dx * (1f - t));
        view.setTranslationY(dy * (1f - t));
    }
}
