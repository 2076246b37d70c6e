package com.zenlanor.cma.diytheme;

import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeLayerTest {
    @Test
    public void tapOpensDiySiteWithDeviceAndVersion() {
        Launcher launcher = startLauncher().get();
        DiyThemeLayer layer = (DiyThemeLayer) LayoutInflater.from(launcher).inflate(R.layout.widget_diy_theme_layer, null);
        assertNotNull(layer.getCompoundDrawables()[1]);
        shadowOf(launcher).getNextStartedActivity();

        layer.performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String url = intent.getDataString();
        assertTrue(url, url.startsWith("http://m.launcher-site.example/?from=liteClauncher"));
        assertTrue(url, url.contains("&model=") && url.endsWith("&version=1.0"));
    }
}
