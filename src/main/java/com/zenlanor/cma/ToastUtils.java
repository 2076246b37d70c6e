package com.zenlanor.cma;

import android.content.Context;
import android.widget.Toast;

/** Short helper for toasts from a string resource. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
