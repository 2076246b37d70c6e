package com.zenlanor.elegant.wallpaper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/** "Mine" page of the wallpaper in use, with the way to the system's wallpaper picker. */
public class WallPaperNativeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), WallpaperFragment.newInstance(isLive()))
                    .commit();
        }
    }

    boolean isLive() {
        return false;
    }
}
