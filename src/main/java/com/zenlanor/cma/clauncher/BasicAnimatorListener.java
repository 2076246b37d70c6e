package com.zenlanor.cma.clauncher;

/** A listener of the compat animators that does nothing unless overridden. */
public class BasicAnimatorListener implements com.c.a.b {
    @Override
    public void onAnimationStart(com.c.a.a animator) {
    }

    @Override
    public void onAnimationEnd(com.c.a.a animator) {
    }

    @Override
    public void onAnimationCancel(com.c.a.a animator) {
    }

    @Override
    public void onAnimationRepeat(com.c.a.a animator) {
    }
}
