/*
 * Checks the memory-cleaner widget layer against a shadowed ActivityManager: memory sets fixed
 * memory figures, a tap on the layer kills background processes, and the progress ring and a popup
 * report the result. The layer is inflated on its own from its layout, with a started home
 * activity as its context, and is not placed on the workspace.
 */
package com.zenlanor.cma.cleanmemory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.PopupWindow;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CleanMemoryLayerTest {
    private Launcher launcher;
    private ShadowActivityManager am;
    private CleanMemoryLayer layer;

    @Before
    public void setUp() {
        // isCleaning is static; clearing it keeps a clean left over from an earlier test from
        // affecting this one.
        CleanMemoryLayer.isCleaning = false;
        launcher = TestApps.startHome().get();
        am = shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE));
        layer = (CleanMemoryLayer) LayoutInflater.from(launcher).inflate(R.layout.cleanmemory_widget, null);
    }

    private void memory(long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With total memory fixed at 1000, the ring shows the available amount as a whole
        // percentage, so 600 reads as 60.
        info.totalMem = 1000;
        info.availMem = avail;
        am.setMemoryInfo(info);
    }

    @Test
    public void tapKillsBackgroundAppsFillsRingAndShowsFreedMemory() throws Exception {
        RunningAppProcessInfo bg = new RunningAppProcessInfo("com.example.bg", 99, new String[] {"com.example.bg"});
        bg.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        // A single cached process is the background app the clean should kill; the shadow records
        // it as the background package.
        am.setProcesses(Arrays.asList(bg));
        memory(400);
        layer.findViewById(R.id.root).performClick();
        TestApps.joinCleans();
        assertEquals("com.example.bg", am.getBackgroundPackage());
        // Worked case: available memory goes from 400 before the clean to 600 after, so the ring
        // shows 600 of 1000 as 60 and the popup reports 600 - 400 = 200 bytes freed.
        memory(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60, layer.progressIcon.getProgress());
        assertEquals(View.VISIBLE, layer.expressionView.getVisibility());
        PopupWindow popup = shadowOf(launcher.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ArrayList<View> found = new ArrayList<View>();
        popup.getContentView().findViewsWithText(found, "200B of memory freed", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void withNewAnimationSwitchTapOpensCleanScreenOncePerMinute() {
        launcher.getSharedPreferences("switch_service", 0).edit().putBoolean("clean_new_animation", true).commit();
        // Drains the activities started while the home launched, so the next read sees only what
        // the tap starts.
        shadowOf(launcher).getNextStartedActivity();
        layer.findViewById(R.id.frame_layout).performClick();
        assertEquals(DesktopCleanProcessActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The clock has not moved since the first tap, so the second tap falls within the minute
        // and starts nothing.
        layer.findViewById(R.id.frame_layout).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
