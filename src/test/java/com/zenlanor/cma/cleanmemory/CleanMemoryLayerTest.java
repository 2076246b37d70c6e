package com.zenlanor.cma.cleanmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.NotifTestSupport;
import com.zenlanor.cma.clauncher.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CleanMemoryLayerTest {
    private Launcher launcher;
    private ShadowActivityManager am;
    private CleanMemoryLayer layer;

    @Before
    public void setUp() {
        CleanMemoryLayer.isCleaning = false;
        launcher = NotifTestSupport.startLauncher().get();
        am = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
        layer = (CleanMemoryLayer) LayoutInflater.from(launcher).inflate(R.layout.cleanmemory_widget, null);
    }

    private void memory(long total, long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        am.setMemoryInfo(info);
    }

    private void tapAndJoin() throws Exception {
        layer.findViewById(R.id.root).performClick();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("clean-memory".equals(t.getName())) {
                t.join(5000);
            }
        }
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    @Test
    public void tapKillsBackgroundAppsFillsRingAndShowsFreedMemory() throws Exception {
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo("com.example.bg", 99, new String[] {"com.example.bg"});
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Arrays.asList(bg));
        memory(1000, 400);
        tapAndJoin();
        assertEquals("com.example.bg", am.getBackgroundPackage());
        memory(1000, 600);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(60, layer.progressIcon.getProgress());
        assertEquals(View.VISIBLE, layer.expressionView.getVisibility());
        assertFalse(CleanMemoryLayer.isCleaning);
        PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()), texts(popup.getContentView()).contains("200B of memory freed"));
    }

    @Test
    public void withoutMemoryReadingTheRingAnimationStillEndsTheClean() throws Exception {
        memory(0, 0);
        tapAndJoin();
        assertTrue(CleanMemoryLayer.isCleaning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(CleanMemoryLayer.isCleaning);
        assertEquals(100, layer.progressIcon.getProgress());
    }

    @Test
    public void withNewAnimationSwitchTapOpensCleanScreenOncePerMinute() {
        launcher.getSharedPreferences("switch_service", 0).edit().putBoolean("clean_new_animation", true).commit();
        shadowOf(launcher).getNextStartedActivity();
        layer.findViewById(R.id.frame_layout).performClick();
        assertEquals(DesktopCleanProcessActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        layer.findViewById(R.id.frame_layout).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
