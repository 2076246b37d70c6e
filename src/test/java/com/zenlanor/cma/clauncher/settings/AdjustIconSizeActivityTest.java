/*
 * Tests the icon size screen, which fills its eight previews from a loader thread and a bind that
 * thread posts to the main looper. awaitLoader waits for both before a test reads the previews.
 * The tests check the preview labels and sizes, that OK saves the seek bar level and posts message
 * 1093 to the launcher's handler, that cancel and back keep the saved level, and that a bind after
 * the screen has finished leaves its layout untouched.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Every test here gets the fixed 40 by 60 wallpaper picture from the WallpaperManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.zenlanor.cma.clauncher.ShadowWallpaperPicture.class)
public class AdjustIconSizeActivityTest {

    /** Waits for the loader thread and the bind it posts, then runs what is queued. */
    private static void awaitLoader(AdjustIconSizeActivity a) throws InterruptedException {
        // Polls up to 5 s, in 20 ms steps, for all eight previews; the list is read under its own
        // lock because the loader fills it from another thread.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (a.previewViews) {
                if (a.previewViews.size() == 8) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith(AdjustIconSizeActivity.class.getName())) {
                    e.getKey().join(5000); // the loader, until it has posted the bind
                    break;
                }
            }
        }
        // Runs the bind the loader posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdjustIconSizeActivity openLoaded() throws InterruptedException {
        AdjustIconSizeActivity a = Robolectric.buildActivity(AdjustIconSizeActivity.class).setup().get();
        awaitLoader(a);
        return a;
    }

    private static int previewSide(AdjustIconSizeActivity a, int id) {
        return a.findViewById(id).findViewById(R.id.img_preview).getLayoutParams().width;
    }

    @Test
    public void seekBarResizesPreviewsAndOkSavesTheLevelForTheLauncher() throws Exception {
        // At level 2 the preview side equals the plain app_icon_size; the two added apps give the
        // labels Phone and Camera, and the other slots have blank labels.
        AppPrefs.getInstance().setIconSizeLevel(2);
        TestApps.add("com.android.dialer", "com.android.dialer.Main", "Phone", Intent.ACTION_DIAL);
        TestApps.add("com.cam", "com.cam.Shot", "Camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        Launcher launcher = TestApps.startHome().get();
        AdjustIconSizeActivity a = openLoaded();
        HashSet<String> shown = new HashSet<String>();
        for (View v : a.previewViews) {
            shown.add(((TextView) v.findViewById(R.id.text_preview)).getText().toString());
        }
        assertEquals(new HashSet<String>(Arrays.asList("Phone", "Camera", "")), shown);
        assertNotNull(((ImageView) a.findViewById(R.id.app1).findViewById(R.id.img_preview)).getDrawable());
        int base = a.getResources().getDimensionPixelOffset(R.dimen.app_icon_size);
        assertEquals(base, previewSide(a, R.id.app0));

        // Moving the bar resizes at once: each side becomes (int) (base * getIconScale(4)), larger
        // than base.
        a.seekBar.setProgress(4);
        assertTrue(previewSide(a, R.id.app7) > base);
        assertEquals((int) (base * AppUtils.getIconScale(4)), previewSide(a, R.id.app7));

        // OK saves level 4, finishes, and leaves message 1093 on the launcher's handler until the
        // main looper runs it.
        a.findViewById(R.id.preview_ok).performClick();
        assertEquals(4, AppPrefs.getInstance().getIconSizeLevel());
        assertTrue(a.isFinishing());
        assertTrue(launcher.mainHandler.hasMessages(1093));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.mainHandler.hasMessages(1093));
    }

    @Test
    public void cancelAndBackKeepTheOldLevel() throws Exception {
        // The bar opens at the saved level 1; cancel after 3 and back after 0 both leave 1 saved.
        AppPrefs.getInstance().setIconSizeLevel(1);
        AdjustIconSizeActivity a = openLoaded();
        assertEquals(1, a.seekBar.getProgress());
        a.seekBar.setProgress(3);
        a.findViewById(R.id.preview_cancel).performClick();
        assertTrue(a.isFinishing());

        AdjustIconSizeActivity b = openLoaded();
        b.seekBar.setProgress(0);
        b.findViewById(R.id.back_button).performClick();
        assertTrue(b.isFinishing());
        assertEquals(1, AppPrefs.getInstance().getIconSizeLevel());
    }

    @Test
    public void aBindArrivingAfterTheScreenClosedLeavesItAlone() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        // Only created, then finished before the loader's bind runs; app0's layout width must
        // still read 0 afterwards.
        AdjustIconSizeActivity a = Robolectric.buildActivity(AdjustIconSizeActivity.class).create().get();
        a.finish();
        awaitLoader(a);
        assertEquals(0, a.findViewById(R.id.app0).getLayoutParams().width);
    }
}
