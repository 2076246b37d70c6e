/*
 * Adds the DIY theme widget to the first page and checks that tapping it starts a view intent on
 * the DIY site, with the device model and version as query parameters.
 */
package com.zenlanor.cma.diytheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeLayerTest {
    @Test
    public void tapOpensDiySiteWithDeviceAndVersion() {
        Launcher launcher = TestApps.startHome().get();
        launcher.addWidgetFromProvider(DiyThemeInfo.class.getName(), null);
        ViewGroup page = launcher.getWorkspace().getPage(0).getChildrenLayout();
        // The new widget is taken as the last child of page 0's cell layout, so the add must
        // append it there.
        DiyThemeLayer layer = (DiyThemeLayer) page.getChildAt(page.getChildCount() - 1);
        assertNotNull(layer.getCompoundDrawables()[1]);
        // Drains the start made by the launcher so that the next read is the tap's.
        shadowOf(launcher).getNextStartedActivity();

        layer.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String url = intent.getDataString();
        assertTrue(url, url.startsWith("http://m.launcher-site.example/?from=liteClauncher"));
        // The URL is the assert message, so a failure shows it in full.
        assertTrue(url, url.contains("&model=") && url.endsWith("&version=1.0"));
    }
}
