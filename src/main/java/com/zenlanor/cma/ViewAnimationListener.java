package com.zenlanor.cma;

/** Hears the stages of a {@link ViewAnimation}. */
public interface ViewAnimationListener {
    void onAnimationStart(ViewAnimation animation);

    void onAnimationEnd(ViewAnimation animation);

    void onAnimationCancel(ViewAnimation animation);

    void onAnimationRepeat(ViewAnimation animation);
}
