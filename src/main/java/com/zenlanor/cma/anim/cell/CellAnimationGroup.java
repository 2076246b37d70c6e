/*
 * Drives all added cell animations from one shared ValueAnimator that runs 0 to 1 over 400 ms.
 * Cells are added, then start puts each at progress 0 and runs the animator. Each frame passes the
 * eased value to every cell's apply. On end, cancel included, each cell's finish puts it at rest
 * before the end listener runs.
 */
package com.zenlanor.cma.anim.cell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/** Runs cell animations together; when they end (or are cancelled) every cell is at rest. */
public class CellAnimationGroup {
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private static final int DURATION = 400;

    private final ArrayList<CellAnimation> animations = new ArrayList<CellAnimation>();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private OnAnimationEndListener endListener;

    public CellAnimationGroup() {
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // The animated value already has the interpolator from setInterpolator applied, so
                // cells get eased progress.
                float t = (Float) a.getAnimatedValue();
                for (CellAnimation c : animations) {
                    c.apply(t);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                for (CellAnimation c : animations) {
                    c.finish();
                }
                if (endListener != null) {
                    endListener.onAnimationEnd();
                }
            }
        });
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        endListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addAnimation(CellAnimation animation) {
        // Cells built with a null view are dropped here, so apply and finish never see a null
        // view.
        if (animation.view != null) {
            animations.add(animation);
        }
    }

    public void start() {
        for (CellAnimation c : animations) {
            // Applying progress 0 first moves each cell to its starting offset before the first
            // frame, so it does not flash in its slot.
            c.apply(0f);
        }
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
