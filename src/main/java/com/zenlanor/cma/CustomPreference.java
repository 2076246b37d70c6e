package com.zenlanor.cma;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/** A settings entry whose row is drawn anew when its screen comes back. */
public class CustomPreference extends Preference {
    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        notifyChanged();
    }
}
