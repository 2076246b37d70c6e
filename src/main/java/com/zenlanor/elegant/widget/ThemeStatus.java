package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenlanor.elegant.ResString;

/**
 * The detail screen's status button. Its status is the theme's status: 2 downloaded (can be
 * applied), 3 downloading, 5 applied, anything else not downloaded.
 */
public class ThemeStatus extends Button {
    public static final int INSTALLED = 2;
    public static final int APPLIED = 5;

    private int status;

    public ThemeStatus(Context context) {
        this(context, null);
    }

    public ThemeStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatus(0);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        setText(status == APPLIED ? ResString.store_theme_applied
                : status == INSTALLED ? ResString.store_theme_apply
                : status == 3 ? ResString.store_theme_downloading : ResString.store_theme_download);
        setEnabled(status == INSTALLED);
    }
}
