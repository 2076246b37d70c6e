// Stands in for the obfuscated AnimatorSet: hands on to android.animation.AnimatorSet.
package com.c.a;

import android.animation.AnimatorSet;

public class e extends a {
    public e() {
        super(new AnimatorSet());
    }

    private AnimatorSet set() {
        return (AnimatorSet) animator;
    }

    /** play(anim): the builder adds the others with it or after it. */
    public Builder a(a anim) {
        return new Builder(set().play(anim.getAnimator()));
    }

    /** start. */
    public void a() {
        animator.start();
    }

    public static final class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** with. */
        public Builder a(a anim) {
            builder.with(anim.getAnimator());
            return this;
        }

        /** before: anim runs after the played one. */
        public Builder b(a anim) {
            builder.before(anim.getAnimator());
            return this;
        }
    }
}
