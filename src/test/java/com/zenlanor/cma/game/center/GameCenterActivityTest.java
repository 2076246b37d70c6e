package com.zenlanor.cma.game.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlanor.cma.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Test
    public void opensCatalogueInBrowserAndFinishes() {
        GameCenterActivity game = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) browser.findViewById(android.R.id.content);
        assertEquals("https://h5games.online/catalogue.php", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
