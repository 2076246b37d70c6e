/*
 * Hosts a ThemeTopTabFragment with no keyword inside a root frame made in code.
 */
package com.zenlanor.elegant.wallpaper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;

/** Themes recommended next to the wallpapers: the store's top themes. */
public class WallPaperBrowseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The frame needs an id to act as a fragment container and to have its fragment restored.
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), ThemeTopTabFragment.newInstance(""))
                    .commit();
        }
    }
}
