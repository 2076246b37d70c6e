package com.zenlanor.elegant.wallpaper;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;

/** The store's wallpaper tab: the theme store's tab screen with a wallpaper page and a live wallpaper page. */
public class WallPaperMainActivity extends ThemeActivity {

    @Override
    protected void initTabData() {
        tabTitleIds = new int[] { R.string.store_wallpaper_static, R.string.store_wallpaper_live };
        fragments = new ThemeBaseFragment<?>[] { WallpaperFragment.newInstance(false),
                WallpaperFragment.newInstance(true) };
    }
}
