package com.zenlanor.cma.anim.cell;

import android.view.View;

/** One cell's part in a {@link CellAnimationGroup}: moved by the group's progress 0..1. */
public abstract class CellAnimation {
    protected final View view;

    protected CellAnimation(View view) {
        this.view = view;
    }

    /** Places the view for progress t (already interpolated). */
    abstract void apply(float t);

    /** Leaves the view at rest in its slot. */
    void finish() {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
