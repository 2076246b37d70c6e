/*
 * Opens the page grid with a synthetic two-finger pinch and checks how it shows and hides. setUp
 * starts the launcher as home, makes sure the workspace has at least three pages and finds the
 * grid view. The tests read the static ScreenManagerController.screenManagerShown flag with view
 * visibility, alpha and the current page: after a tap on a cell, after Home, after back, on an
 * empty workspace and with animations off. pinch sends down, pointer-down, ten moves and the two
 * ups, then idles the main looper.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.Workspace;
import com.phone.ulauncher.pro.no.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** L8: a pinch on the desktop opens the 3 x 3 grid of pages; back and Home return to the desktop. */
@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private Workspace workspace;
    private ScreenManagerWorkspace grid;

    @Before
    public void setUp() {
        // A static flag that outlives a test, reset so the launcher does not start in edit mode.
        Launcher.isEditMode = false;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher = controller.get();
        ShadowLooper.idleMainLooper();
        workspace = launcher.getWorkspace();
        // Three pages are needed so the grid has a cell (2, 0) to tap.
        while (workspace.getPageCount() < 3) {
            workspace.addScreen();
        }
        grid = (ScreenManagerWorkspace) launcher.findViewById(R.id.screen_manager);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinchOpensGridAndTapReturnsOnChosenPage() {
        pinch();
        assertTrue(ScreenManagerController.screenManagerShown);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, workspace.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.hotseat).getVisibility());
        // After a second of animation the grid holds one cell per workspace page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, grid.cellLayout.getChildCount());

        // Tapping the third cell returns to the desktop on page 2 with the page number shown.
        grid.cellLayout.getCellView(2, 0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, workspace.getCurrentPage());
        assertEquals(View.VISIBLE, launcher.screenNumView.getVisibility());
        assertEquals(View.VISIBLE, workspace.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(ScreenManagerController.screenManagerShown);
    }

    @Test
    public void homeHidesAtOnceAndBackKeyReturns() {
        pinch();
        // Home hides the grid at once: the checks run with no idling in between.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertFalse(ScreenManagerController.screenManagerShown);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, workspace.getVisibility());
        assertEquals(1f, workspace.getAlpha(), 0f);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hotseat).getVisibility());

        pinch();
        assertTrue(ScreenManagerController.screenManagerShown);
        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ScreenManagerController.screenManagerShown);
        assertEquals(View.VISIBLE, workspace.getVisibility());
    }

    @Test
    public void emptyWorkspaceShowsNothingAndLaterOpenStillWorks() {
        // With no pages the pinch opens nothing, and a page added later makes the next pinch show
        // a one-cell grid.
        workspace.removeAllViews();
        pinch();
        assertFalse(ScreenManagerController.screenManagerShown);
        assertEquals(View.GONE, grid.getVisibility());

        workspace.addScreen();
        ShadowLooper.idleMainLooper();
        pinch();
        assertTrue(ScreenManagerController.screenManagerShown);
        assertEquals(1, grid.cellLayout.getChildCount());
    }

    @Test
    public void withAnimationsOffTheGridShowsAgainAfterHome() {
        // A duration scale of 0 makes every ValueAnimator finish at once; it is restored in
        // finally because the field is static and shared with later tests.
        ReflectionHelpers.setStaticField(ValueAnimator.class, "sDurationScale", 0f);
        try {
            pinch();
            controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            // Home left the grid at alpha 0; the next pinch must bring it back to 1.
            assertEquals(0f, grid.getAlpha(), 0f);
            pinch();
            assertTrue(ScreenManagerController.screenManagerShown);
            assertEquals(1f, grid.getAlpha(), 0f);
            // With zero-length animations the tap switches pages without idling the looper.
            grid.cellLayout.getCellView(1, 0).performClick();
            assertEquals(1, workspace.getCurrentPage());
            assertEquals(1f, workspace.getAlpha(), 0f);
            assertEquals(View.GONE, grid.getVisibility());
        } finally {
            ReflectionHelpers.setStaticField(ValueAnimator.class, "sDurationScale", 1f);
        }
    }

    /**
     * Finger 0 starts at x 10 and finger 1 at x 310 on y 200; ten moves 20 ms apart bring each 10
     * px inward, so the gap shrinks from 300 to 100 px over 200 ms.
     */
    private void pinch() {
        long t = SystemClock.uptimeMillis();
        float y = 200;
        launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, 10, 310, y));
        launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 10, 310, y));
        for (int i = 1; i <= 10; i++) {
            t += 20;
            launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 2, 10 + i * 10, 310 - i * 10, y));
        }
        launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 110, 210, y));
        launcher.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 1, 110, 210, y));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a touch-screen event with count finger pointers whose ids are their indexes; pointer
     * 0 sits at xa, pointer 1 at xb, both at y with pressure and size 1.
     */
    private static MotionEvent event(long t, int action, int count, float xa, float xb, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? xa : xb;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
