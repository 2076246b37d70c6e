// Stands in for the obfuscated view-property helper (a NineOldAndroids ViewHelper build):
// each call hands on to the View's own property.
package com.c.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    /** Alpha of the view. */
    public static float a(View view) {
        return view.getAlpha();
    }

    /** Sets the alpha. */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** Sets the horizontal scale. */
    public static void e(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    /** Sets the vertical scale. */
    public static void f(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
