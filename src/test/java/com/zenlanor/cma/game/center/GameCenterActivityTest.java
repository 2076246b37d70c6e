package com.zenlanor.cma.game.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.zenlanor.cma.browser.BrowserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Test
    public void opensCatalogueInBrowserAndFinishes() {
        GameCenterActivity game = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5games.online/catalogue.php", intent.getStringExtra("url"));
    }
}
