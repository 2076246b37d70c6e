// Stands in for the obfuscated ObjectAnimator: hands on to android.animation.ObjectAnimator.
package com.c.a;

import android.animation.ObjectAnimator;

public class t extends a {
    private t(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat(target, propertyName, values). */
    public static t a(Object target, String property, float... values) {
        return new t(ObjectAnimator.ofFloat(target, property, values));
    }
}
