package com.zenlanor.elegant.theme;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.elegant.ThemeManager;

/**
 * A store screen: it watches the data at getThemeUri() (reloadThemes() on change) and keeps
 * ThemeManager.foreground true while any store screen is resumed.
 */
public abstract class StateActivity extends FragmentActivity {
    private static int resumed;

    /** The data this screen watches; null watches nothing. */
    public Uri getThemeUri() {
        return null;
    }

    public void onThemeDataChanged() {
    }

    public void reloadThemes() {
        onThemeDataChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed++;
        ThemeManager.getInstance().foreground.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = Math.max(0, resumed - 1);
        ThemeManager.getInstance().foreground.set(resumed > 0);
    }
}
