// Stands in for the obfuscated animation library's Animator base class: holds an
// android.animation.Animator and hands each call on to it.
package com.compat.anim;

import android.animation.Animator;

public abstract class AnimatorBase {
    protected final Animator animator;

    protected AnimatorBase(Animator animator) {
        this.animator = animator;
    }

    public Animator getAnimator() {
        return animator;
    }
}
