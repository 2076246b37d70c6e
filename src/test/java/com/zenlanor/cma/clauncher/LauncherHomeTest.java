/*
 * Robolectric tests of the launcher home screen. They cover the first layout and its reload from
 * the favorites table, tapping an app, deleting by drag, adding pages in edit mode, placing chosen
 * apps, icon size, and recommended items. Helpers count favorites rows, find a placed view by
 * title across workspace and hotseat, tap the add-page cell, and drive the choose-apps dialog to
 * completion. Several steps finish on other threads, so tests poll with sleeps and looper idling
 * until a preference, a freed id or a new thread's end appears. Titles follow TestApps.addSome's
 * App A, App B and onward.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherHomeTest {

    /**
     * Counts every row of the favorites table, whatever its item type, so widgets and other placed
     * items are included along with apps.
     */
    private static int rows(Launcher l) {
        return (int) android.database.DatabaseUtils.queryNumEntries(LauncherModel.db(l), "favorites");
    }

    /**
     * Scans every workspace page and the hotseat and returns the first child whose tag is an
     * ItemInfo with exactly that title. It returns null when nothing matches, which the tests use
     * to prove that an item is gone.
     */
    private static View findApp(Launcher l, String title) {
        for (CellLayoutChildren c : l.workspace.getWorkspaceAndHotseatCellLayoutChildren()) {
            for (int i = 0; i < c.getChildCount(); i++) {
                Object tag = c.getChildAt(i).getTag();
                if (tag instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) tag).title))) {
                    return c.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void l1_installedAppsBecomeIconsSavedAndReloaded() throws Exception {
        TestApps.addSome(6);
        Launcher l = TestApps.startHome().get();
        for (int i = 0; i < 6; i++) {
            assertNotNull(findApp(l, "App " + (char) ('A' + i)));
        }
        assertEquals(4, l.hotseat.getLayout().getChildrenLayout().getChildCount() - 1);
        // the cleaner widget, two apps and the game centre
        assertEquals(4, l.workspace.getPage(0).getChildrenLayout().getChildCount());
        // Nine rows match the views counted above: the hotseat's five children plus page 0's four.
        assertEquals(9, rows(l));
        // A second start reads the database: an app installed since is not laid out again.
        TestApps.add("com.example.late", "com.example.late.Main", "Late");
        // Waits up to 250 times 20 ms, about five seconds, for the locale key in
        // launcher.preferences, idling the looper on each pass. The second start is made only once
        // that key exists.
        for (int i = 0; i < 250 && !l.getSharedPreferences("launcher.preferences", 0).contains("locale"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(l.getSharedPreferences("launcher.preferences", 0).contains("locale"));
        // The second start finds rows already stored, so Late, installed after the first load,
        // gets no icon and the row count stays at 9.
        Launcher again = TestApps.startHome().get();
        assertEquals(9, rows(again));
        assertNotNull(findApp(again, "App F"));
        assertNull(findApp(again, "Late"));
        assertNotNull(Launcher.localeConfig);
    }

    @Test
    public void l2_tapStartsTheAppAndBlocksInputWhileTheIconAnimates() throws Exception {
        TestApps.addSome(6);
        Launcher l = TestApps.startHome().get();
        View icon = findApp(l, "App F");
        // The tap starts App F, package com.example.app5, and sets busy. A second tap while busy
        // starts nothing. After a second of looper time, busy clears and the icon's label is
        // unchanged.
        icon.performClick();
        Intent started = shadowOf(l).getNextStartedActivity();
        assertEquals("com.example.app5", started.getComponent().getPackageName());
        assertTrue(l.busy);
        findApp(l, "App E").performClick();
        assertNull(shadowOf(l).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(l.busy);
        assertEquals("App F", ((TextView) icon).getText().toString());
    }

    @Test
    public void l6_dropOnDeleteRemovesTheItemAndFreesAWidgetId() throws Exception {
        TestApps.addSome(5);
        Launcher l = TestApps.startHome().get();
        View icon = findApp(l, "App E");
        // A drop on a free top-row cell puts the icon there (the bar is above the pages).
        assertTrue(icon.performLongClick());
        // 3.5/4 and 0.5/5 aim at the centre of column 3, row 0. The drop must update both the
        // favorites row and the view's layout params.
        TestApps.drop(l, l.workspace.getPage(0), 3.5f / 4, 0.5f / 5);
        assertEquals(3, DatabaseUtils.longForQuery(LauncherModel.db(l),
                "SELECT cellX FROM favorites WHERE cellY=0 AND title=?", new String[] {"App E"}));
        assertEquals(3, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellX);
        assertTrue(icon.performLongClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View delete = l.findViewById(com.phone.ulauncher.pro.no.ad.R.id.delete_target_text);
        assertTrue(delete.isShown());
        int[] loc = new int[2];
        l.getDragLayer().getLocationInDragLayer(delete, loc);
        // The drop point is the centre of the delete target in drag layer coordinates, passed
        // straight to the drag controller.
        l.dragController.drop(loc[0] + delete.getWidth() / 2, loc[1] + delete.getHeight() / 2);
        assertNull(findApp(l, "App E"));
        assertEquals(7, rows(l));

        final ArrayList<Integer> freed = new ArrayList<Integer>();
        // The widget host is replaced by a subclass that records freed ids in a synchronized list,
        // because the delete path may call it from another thread.
        l.appWidgetHost = new LauncherAppWidgetHost(l, 1) {
            @Override
            public void deleteCmaWidgetId(int id) {
                synchronized (freed) {
                    freed.add(id);
                }
            }
        };
        // A widget item with id 42 is written to the database and handed to the delete target
        // through completeDrop directly. The target is made visible first.
        PlacedItemInfo widget = new PlacedItemInfo();
        widget.itemType = ItemInfo.ITEM_TYPE_WIDGET;
        widget.appWidgetId = 42;
        LauncherModel.addItemToDatabase(l, widget);
        DragObject d = new DragObject();
        d.dragInfo = widget;
        delete.setVisibility(View.VISIBLE);
        assertTrue(((DeleteDropTarget) delete).completeDrop(d));
        // Polls for up to about five seconds for the freed id. The row count returns to 7 once the
        // inserted widget row is removed.
        for (int i = 0; i < 250 && freed.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList(42), freed);
        assertEquals(7, rows(l));
    }

    /**
     * Sends a down event at the centre of the last workspace child, the add-page cell, and then
     * clicks it. It then measures and lays out the workspace at 480 by 600, so each new page has a
     * size before the next tap.
     */
    private static void tapAddCell(Workspace ws) {
        AddCellLayout add = (AddCellLayout) ws.getChildAt(ws.getChildCount() - 1);
        add.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                add.getWidth() / 2f, add.getHeight() / 2f, 0));
        add.performClick();
        ws.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ws.layout(0, 0, 480, 600);
    }

    @Test
    public void l7_plusPageAddsEmptyPagesUpToNine() throws Exception {
        TestApps.addSome(3);
        Launcher l = TestApps.startHome().get();
        l.enterEditMode();
        ShadowLooper.idleMainLooper();
        assertTrue(l.workspace.getChildAt(l.workspace.getChildCount() - 1) instanceof AddCellLayout);
        tapAddCell(l.workspace);
        assertEquals(2, l.workspace.getPageCount());
        assertEquals(0, l.workspace.getPage(1).getChildrenLayout().getChildCount());
        // Ten more taps beyond the first must never raise the workspace's child count above nine.
        for (int i = 0; i < 10; i++) {
            tapAddCell(l.workspace);
            assertTrue(l.workspace.getChildCount() <= 9);
        }
        l.exitEditMode();
        assertFalse(l.workspace.getChildAt(l.workspace.getChildCount() - 1) instanceof AddCellLayout);
    }

    /**
     * Opens the choose-apps dialog, ticks the given list positions through the launcher's
     * listener, and presses OK. Threads that did not exist before the click are joined for up to
     * ten seconds each. The looper is then idled 100 times in 20 ms steps so that results posted
     * back get handled. An interrupt ends the wait early.
     */
    private static void choose(Launcher l, int... items) {
        l.showChooseApps(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        DialogInterface.OnMultiChoiceClickListener pick = (DialogInterface.OnMultiChoiceClickListener) l.mChooseApps;
        for (int i : items) {
            pick.onClick(d, i, true);
        }
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                try {
                    t.join(10000); // the thread that saves the chosen apps
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void l10_chosenAppsGoToFreeCellsElseNoSpaceToast() throws Exception {
        TestApps.addSome(6);
        Launcher l = TestApps.startHome().get();
        choose(l, 0, 1);
        assertEquals(6, l.workspace.getPage(0).getChildrenLayout().getChildCount());
        // Choosing two apps adds two icons to page 0, taking it from 4 to 6, and two rows, taking
        // the table from 9 to 11.
        assertEquals(11, rows(l));
        SQLiteDatabase db = LauncherModel.db(l);
        // Fills every page with one-by-one cells except one. The bound MAX_SCREENS*20-1 stops the
        // last page at c = 18, so its cell 19, which is (19 % 4, 19 / 4) = (3, 4), stays free.
        for (int s = 0; s < LauncherModel.MAX_SCREENS; s++) {
            for (int c = 0; c < 20 && s * 20 + c < LauncherModel.MAX_SCREENS * 20 - 1; c++) {
                db.execSQL("INSERT INTO favorites (container, screen, cellX, cellY, spanX, spanY, itemType) VALUES (-100, ?, ?, ?, 1, 1, 0)",
                        new Object[] { s, c % 4, c / 4 });
            }
        }
        // One cell is left (page 8, last cell): one of two apps fits, the desktop shows its page.
        choose(l, 2, 3);
        // Only one of the two chosen apps fits. The tip string is formatted with 1 and 2 to report
        // that.
        assertEquals(l.getString(com.phone.ulauncher.pro.no.ad.R.string.choose_apps_tip_number, 1, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(7, l.workspace.getCurrentPage());
        assertEquals(1, l.workspace.getPage(7).getChildrenLayout().getChildCount());
        // With no free cell left, a further choice shows the no-space toast instead.
        choose(l, 4);
        assertEquals(l.getString(com.phone.ulauncher.pro.no.ad.R.string.choose_apps_tip_no_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowWallpaperPicture.class)
    public void l14_iconSizeMessageAndRecommendedItemsChangeTheDesktop() throws Exception {
        TestApps.addSome(6);
        Launcher l = TestApps.startHome().get();
        TextView icon = (TextView) findApp(l, "App F");
        // Width of the top compound drawable, which is the icon above the label, before the size
        // change.
        int before = icon.getCompoundDrawables()[1].getIntrinsicWidth();
        AppPrefs.getInstance().setIconSizeLevel(4);
        // After the size level is set to 4 and this handler message is processed, the same icon
        // must come out wider.
        l.mainHandler.sendEmptyMessage(1093);
        ShadowLooper.idleMainLooper();
        assertTrue(icon.getCompoundDrawables()[1].getIntrinsicWidth() > before);

        assertNull(allAppsButton(l).getCompoundDrawables()[2]); // the stand-in brought no items

        // Recommended items are set before the launcher starts, which marks the all-apps button
        // with a right drawable. The list is emptied right after so that later starts are not
        // affected. Opening all apps clears the mark.
        RecommendService.setItems(Arrays.asList(new RecommendItem(), new RecommendItem()));
        l = TestApps.startHome().get();
        RecommendService.setItems(Collections.<RecommendItem>emptyList());
        assertNotNull(allAppsButton(l).getCompoundDrawables()[2]);
        AllAppsTest.openAllApps(l);
        assertNull(allAppsButton(l).getCompoundDrawables()[2]);
    }

    /** The hotseat's all-apps button. */
    static TextView allAppsButton(Launcher l) {
        // Returns the last hotseat child whose tag ShortcutStore reports as the all-apps item, or
        // null if there is none.
        TextView allApps = null;
        CellLayoutChildren dock = l.hotseat.getLayout().getChildrenLayout();
        for (int i = 0; i < dock.getChildCount(); i++) {
            if (com.zenlanor.cma.shortcuts.ShortcutStore.isAllAppItem(dock.getChildAt(i).getTag())) {
                allApps = (TextView) dock.getChildAt(i);
            }
        }
        return allApps;
    }
}
