// Stands in for the view-property helper under its readable name: the same helper as
// com.c.c.a_2, which hands each call on to the View's own property.
package com.compat.view;

import android.view.View;

import com.c.c.a_2;

public final class ViewProperties {
    private ViewProperties() {
    }

    public static void setScaleX(View view, float value) {
        a_2.e(view, value);
    }

    public static void setScaleY(View view, float value) {
        a_2.f(view, value);
    }

    public static void setAlpha(View view, float value) {
        a_2.a(view, value);
    }

    public static float getScaleX(View view) {
        return view.getScaleX();
    }
}
