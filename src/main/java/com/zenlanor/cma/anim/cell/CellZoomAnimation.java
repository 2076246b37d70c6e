package com.zenlanor.cma.anim.cell;

import android.view.View;

/**
 * A cell shrinks from scale (sx, sy), shifted by (dx, dy), into its cellWidth x cellHeight slot,
 * scaling about its top-left corner.
 */
public class CellZoomAnimation extends CellAnimation {
    private final float sx;
    private final float sy;
    private final int dx;
    private final int dy;

    public CellZoomAnimation(View view, float sx, float sy, int dx, int dy, int cellWidth, int cellHeight) {
        super(view);
        this.sx = sx;
        this.sy = sy;
        this.dx = dx;
        this.dy = dy;
        if (view != null) {
            view.setPivotX(0);
            view.setPivotY(0);
        }
    }

    @Override
    void apply(float t) {
        view.setScaleX(sx + (1f - sx) * t);
        view.setScaleY(sy + (1f - sy) * t);
        view.setTranslationX(dx * (1f - t));
        view.setTranslationY(dy * (1f - t));
    }

    @Override
    void finish() {
        super.finish();
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
    }
}
