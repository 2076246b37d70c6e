package com.zenlanor.cma.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zenlanor.cma.NotifTestSupport;
import com.zenlanor.cma.browser.BrowserSettings;
import com.zenlanor.cma.clauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PackageWatcherTest {
    private static void remove(Launcher l, int i) {
        l.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone" + i)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourthRemovalRecordsAndShowsPromptOnlyWhileLauncherRuns() {
        ActivityController<Launcher> c = NotifTestSupport.startLauncher();
        Launcher l = c.get();
        BrowserSettings settings = BrowserSettings.getInstance();
        for (int i = 0; i < 3; i++) {
            remove(l, i);
        }
        assertEquals(3, settings.getPackageRemovedCount());
        assertEquals(0, settings.getPromptCount());
        remove(l, 3);
        assertEquals(1, settings.getPromptCount());
        assertEquals(0, settings.getPackageRemovedCount());
        assertTrue(shadowOf(l.getApplication()).getLatestPopupWindow().isShowing());

        c.pause().stop().destroy();
        remove(l, 4);
        assertEquals(0, settings.getPackageRemovedCount());
    }
}
