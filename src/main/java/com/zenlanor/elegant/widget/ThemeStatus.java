package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.phone.ulauncher.pro.no.ad.R;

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
        setText(status == APPLIED ? R.string.store_theme_applied
                : status == INSTALLED ? R.string.store_theme_apply
                : status == 3 ? R.string.store_theme_downloading : R.string.store_theme_download);
        setEnabled(status == INSTALLED);
    }
}
