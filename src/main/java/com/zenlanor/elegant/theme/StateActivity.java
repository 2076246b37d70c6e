package com.zenlanor.elegant.theme;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.elegant.GsonHolder;

/**
 * A store screen: it watches the data at createImageUri() (reloadThemes() on change) and keeps
 * GsonHolder.foreground true while any store screen is resumed.
 */
public abstract class StateActivity extends FragmentActivity {
    private static int resumed;

    public abstract Uri createImageUri();

    public abstract void reloadThemes();

    @Override
    protected void onResume() {
        super.onResume();
        resumed++;
        GsonHolder.getInstance().foreground.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = Math.max(0, resumed - 1);
        GsonHolder.getInstance().foreground.set(resumed > 0);
    }
}
