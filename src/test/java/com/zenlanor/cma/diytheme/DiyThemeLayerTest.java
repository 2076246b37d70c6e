package com.zenlanor.cma.diytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.NotifTestSupport;
import com.zenlanor.cma.clauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeLayerTest {
    @Test
    public void tapOpensDiySiteWithDeviceAndVersion() {
        Launcher launcher = NotifTestSupport.startLauncher().get();
        DiyThemeLayer layer = (DiyThemeLayer) LayoutInflater.from(launcher).inflate(R.layout.widget_diy_theme_layer, null);
        assertNotNull(layer.getCompoundDrawables()[1]);
        assertSame(layer, layer.getInnerTextViewForDockbar());
        shadowOf(launcher).getNextStartedActivity();

        layer.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String url = intent.getDataString();
        assertTrue(url, url.startsWith("http://m.launcher-site.example/?from=liteClauncher"));
        assertTrue(url, url.contains("&model=") && url.endsWith("&version=1.0"));
    }
}
