/*
 * Robolectric tests of the store's outer shell, ThemeWallpaperActivity, and of the Mine pager,
 * LocalActivity. Each shell test builds the activity with a "currentTab" index and then drives it
 * with bar clicks, a new intent or a local broadcast. It checks the TabHost's current tag, the
 * checked radio button or the activity started next. The NoSdkSandbox shadow applies to every test
 * here through @Config. The pager test writes the static ThemeWallpaperActivity.themesEnabled flag
 * before each build, so the value it leaves behind stays set for later code in the same JVM.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.yanzhenjie.permission.PermissionActivity;
import com.zenlanor.elegant.widget.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;

import java.util.concurrent.TimeUnit;

/** E1 store shell and E2 Mine pager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreShellTest.NoSdkSandbox.class)
public class StoreShellTest {

    /** The host's SDK sandbox check fails for activities LocalActivityManager embeds; none is one. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Robolectric runs this in place of the framework's static method and ignores both
         * arguments.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned shell
     * already shows the tab chosen by the extra.
     */
    private ThemeWallpaperActivity shell(int tab) {
        Intent i = new Intent().putExtra("currentTab", tab);
        return Robolectric.buildActivity(ThemeWallpaperActivity.class, i).setup().get();
    }

    @Test
    public void opensOnRequestedTabAndTheBarSwitchesTabs() {
        // Index 2 opens the "wallpaper" tag and checks its radio button. A click on the lock-theme
        // button must reach the TabHost through the bar's listener.
        ThemeWallpaperActivity a = shell(2);
        assertEquals("wallpaper", a.tabHost.getCurrentTabTag());
        assertTrue(((RadioButton) a.findViewById(R.id.main_tab_wallpaper)).isChecked());
        a.findViewById(R.id.main_tab_locktheme).performClick();
        assertEquals("locktheme", a.tabHost.getCurrentTabTag());
    }

    @Test
    public void withThemesOffIndicesMoveDown() {
        // commit() writes synchronously, so the flag is already false when the activity's onCreate
        // reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("new_launcher", Context.MODE_PRIVATE).edit()
                .putBoolean("new_launcher_themes", false).commit();
        ActivityController<ThemeWallpaperActivity> c = Robolectric.buildActivity(ThemeWallpaperActivity.class,
                new Intent().putExtra("currentTab", 2)).setup();
        ThemeWallpaperActivity a = c.get();
        // With the theme button gone, index 2 must still land on "wallpaper".
        assertEquals(View.GONE, a.findViewById(R.id.main_tab_theme).getVisibility());
        assertEquals("wallpaper", a.tabHost.getCurrentTabTag());
        // Moves away first, so the assertion after newIntent proves that the index was applied
        // again rather than left over.
        a.findViewById(R.id.main_tab_locktheme).performClick();
        c.newIntent(new Intent().putExtra("currentTab", 2));
        assertEquals("a new intent's index moves down too", "wallpaper", a.tabHost.getCurrentTabTag());
    }

    @Test
    public void asksForStorageOnceAndClosesWhenAWallpaperIsApplied() {
        // idleFor advances the main looper's clock by two seconds and runs anything posted within
        // that window, which here starts the permission screen.
        ThemeWallpaperActivity first = shell(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(PermissionActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // A second shell built after the first starts nothing, so the prompt is asked only once
        // across instances.
        ThemeWallpaperActivity second = shell(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(second).getNextStartedActivity());
        // idle() delivers the queued local broadcast on the main looper before isFinishing is
        // checked.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("apply_wallpaper"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void minePagesThroughMyThemesAndWallpapers() {
        // The flag is set before the build because LocalActivity reads it while creating its
        // pages: 3 pages with it on, 2 with it off.
        ThemeWallpaperActivity.themesEnabled = true;
        LocalActivity mine = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ViewPager pager = (ViewPager) mine.findViewById(R.id.local_tab_pager);
        TabPageIndicator titles = (TabPageIndicator) mine.findViewById(R.id.local_tab_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(mine.getString(R.string.video_wallpaper), ((TextView) titles.getChildAt(1)).getText());
        // A click on title child 2 must move the pager to item 2, which shows that the indicator
        // drives the pager.
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        ThemeWallpaperActivity.themesEnabled = false;
        mine = Robolectric.buildActivity(LocalActivity.class).setup().get();
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.local_tab_pager)).getAdapter().getCount());
    }
}
