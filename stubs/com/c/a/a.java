// Stands in for the obfuscated Animator class (NineOldAndroids style): the same object as
// com.compat.anim.AnimatorBase, with the obfuscated member names its callers use.
package com.c.a;

import android.animation.Animator;

import com.compat.anim.AnimatorBase;

public abstract class a extends AnimatorBase {
    protected a(Animator animator) {
        super(animator);
    }

    /** addListener: the listener hears this wrapper, not the platform animator. */
    public void a(final b listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator x) {
                listener.onAnimationStart(a.this);
            }

            @Override
            public void onAnimationEnd(Animator x) {
                listener.onAnimationEnd(a.this);
            }

            @Override
            public void onAnimationCancel(Animator x) {
                listener.onAnimationCancel(a.this);
            }

            @Override
            public void onAnimationRepeat(Animator x) {
                listener.onAnimationRepeat(a.this);
            }
        });
    }

    /** setDuration. */
    public a c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
