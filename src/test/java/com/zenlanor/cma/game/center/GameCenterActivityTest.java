/*
 * Opens all apps from a started home, taps the "Game Center" icon and checks the activity it
 * starts. That activity, GameCenterActivity, finishes itself as soon as it is built from the
 * intent and starts the in-app BrowserActivity with the game catalogue address as its "url" extra.
 * The ShadowWallpaperPicture shadow is installed for the launcher's start.
 */
package com.zenlanor.cma.game.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.PagedViewIcon;
import com.zenlanor.cma.clauncher.ShadowWallpaperPicture;
import com.zenlanor.cma.clauncher.TestApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowWallpaperPicture.class)
public class GameCenterActivityTest {
    /**
     * Depth-first search from v for the first PagedViewIcon whose text equals label; the loop runs
     * only while v is a ViewGroup, and the method returns null when nothing matches.
     */
    private static PagedViewIcon find(View v, String label) {
        if (v instanceof PagedViewIcon && label.equals(((PagedViewIcon) v).getText().toString())) {
            return (PagedViewIcon) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            PagedViewIcon found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void iconInAllAppsOpensCatalogueInBrowserAndFinishes() {
        Launcher l = TestApps.startHome().get();
        l.showAllApps();
        // The one-second idle lets the delayed work of showing all apps run before the icon
        // search.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        find(l.appsCustomizeHost, "Game Center").performClick();
        Intent start = shadowOf(l).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), start.getComponent().getClassName());
        // The activity is built from the captured intent so that its startup runs under the test's
        // control.
        GameCenterActivity game = Robolectric.buildActivity(GameCenterActivity.class, start).setup().get();
        // It is already finishing after setup, so it shows no screen of its own.
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5games.online/catalogue.php", intent.getStringExtra("url"));
    }
}
