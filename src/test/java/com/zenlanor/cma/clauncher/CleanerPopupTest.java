/*
 * Robolectric tests of two launcher popups. The first is the cleaner result popup, whose action
 * opens a store page, or only shows a toast when no store app exists. The second is the prompt
 * shown after repeated package removals. setUp starts home afresh. addMarket registers a fake
 * activity for market VIEW intents so the store link resolves. removeApp sends one PACKAGE_REMOVED
 * broadcast and drains the looper.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.browser.BrowserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** L13: the cleaner's result popup and the popup after uninstalls. */
@RunWith(RobolectricTestRunner.class)
public class CleanerPopupTest {
    Launcher launcher;

    @Before
    public void setUp() {
        launcher = TestApps.startHome().get();
    }

    void addMarket() {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = "com.market";
        ai.name = "com.market.Details";
        ai.exported = true;
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("market");
        shadowOf(launcher.getPackageManager()).addOrUpdateActivity(ai);
        // The filter makes market-scheme VIEW intents resolve to this activity; without it the
        // launcher finds no store.
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(new ComponentName(ai.packageName, ai.name), f);
    }

    void removeApp() {
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone")));
        // Draining the looper lets the launcher's receiver handle the broadcast before the next
        // check.
        ShadowLooper.idleMainLooper();
    }

    void click(PopupWindow p, int id) {
        p.getContentView().findViewById(id).performClick();
    }

    @Test
    public void freedMemoryPopupOpensCleanerPageOrShowsToast() {
        launcher.showCleanerMessage("12 MB");
        assertTrue(launcher.cleanerPopup.isShowing());
        TextView msg = (TextView) launcher.cleanerPopup.getContentView().findViewById(R.id.popup_message);
        assertTrue(msg.getText().toString().contains("12 MB"));

        click(launcher.cleanerPopup, R.id.popup_action);
        // Without a store the action only shows the market_unaviable toast and starts nothing;
        // BrowserSettings.shouldShowPrompt reads false afterwards.
        assertEquals(launcher.getString(R.string.market_unaviable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(BrowserSettings.getInstance().shouldShowPrompt());

        addMarket();
        // The popup is still showing, so a second click on its action now resolves to the store.
        click(launcher.cleanerPopup, R.id.popup_action);
        String page = shadowOf(launcher).getNextStartedActivity().getDataString();
        // The store link names the cleaner package and carries the homepage_cleaner tag.
        assertTrue(page.startsWith("market://details?id=com.example.cleaner") && page.contains("homepage_cleaner"));

        click(launcher.cleanerPopup, R.id.popup_close);
        assertFalse(launcher.cleanerPopup.isShowing());
    }

    @Test
    public void fourthRemovalShowsUninstallPopupOncePerDay() {
        addMarket();
        // Three removals are not enough to show the prompt.
        for (int n = 0; n < 3; n++) {
            removeApp();
        }
        assertNull(launcher.mPromptPopup);
        removeApp();
        assertTrue(launcher.mPromptPopup.isShowing());
        // The action closes the prompt and opens a store page tagged uninstall_app.
        click(launcher.mPromptPopup, R.id.popup_action);
        assertFalse(launcher.mPromptPopup.isShowing());
        assertTrue(shadowOf(launcher).getNextStartedActivity().getDataString().contains("uninstall_app"));

        PopupWindow first = launcher.mPromptPopup;
        // Four more removals reuse the same popup object and make no new one, and the prompt count
        // stays at 1.
        for (int n = 0; n < 4; n++) {
            removeApp();
        }
        assertSame(first, launcher.mPromptPopup);
        assertEquals(1, BrowserSettings.getInstance().getPromptCount());
    }
}
