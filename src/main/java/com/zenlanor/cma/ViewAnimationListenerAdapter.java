package com.zenlanor.cma;

/** A {@link ViewAnimationListener} that does nothing; override the stages you need. */
public class ViewAnimationListenerAdapter implements ViewAnimationListener {
    @Override
    public void onAnimationStart(ViewAnimation animation) {
    }

    @Override
    public void onAnimationEnd(ViewAnimation animation) {
    }

    @Override
    public void onAnimationCancel(ViewAnimation animation) {
    }

    @Override
    public void onAnimationRepeat(ViewAnimation animation) {
    }
}
