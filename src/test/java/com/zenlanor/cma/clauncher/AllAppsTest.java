/*
 * Robolectric tests of the all-apps drawer opened from the home screen. They cover paging, the
 * first-open guides, starting an app, the vertical and horizontal mode menu, search, back, and
 * dragging icons to the desktop or onto the hide target. openAllApps clears AppPrefs and installs
 * three test apps before starting home, so each test begins in the first-open state. tap sends a
 * raw down and up pair, so views that react to touches rather than clicks see it.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.allapp.bottom.AllAppPopupMenu;
import com.zenlanor.cma.cling.AllAppsReorderGuide;
import com.zenlanor.cma.cling.HideAppsGuide;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowWallpaperPicture.class)
public class AllAppsTest {

    static Launcher openAllApps() throws Exception {
        // Clearing prefs first makes every guide count as not yet shown.
        AppPrefs.getInstance().clear();
        TestApps.addSome(3);
        return openAllApps(TestApps.startHome().get());
    }

    /**
     * Taking an existing launcher lets a test reopen the drawer without restarting home.
     */
    static Launcher openAllApps(Launcher l) {
        LauncherHomeTest.allAppsButton(l).performClick();
        // Advances the main looper by one second so that posted and delayed opening work runs
        // before the assertions.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return l;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Point (5, 5) lies just inside the view's top-left corner, and the up comes 50 ms after
        // the down, which is a short tap rather than a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnFirstPageStartsAppsSwitchesModeAndReturns() throws Exception {
        Launcher l = openAllApps();
        AppsCustomizeHost host = l.appsCustomizeHost;
        assertEquals(View.VISIBLE, host.getVisibility());
        // The drawer always opens on page 0.
        assertEquals(0, l.appsPagedView.getCurrentPage());
        assertTrue(host.findViewById(R.id.blur_bg).getBackground() instanceof BlurredWallpaperDrawable);
        assertEquals(4, l.appsPagedView.getApps().size()); // and the game centre
        assertEquals("App A", String.valueOf(l.appsPagedView.getApps().get(0).title));

        // first open: the hide-apps guide shows, a tap closes it
        assertTrue(l.mPopupPanel instanceof HideAppsGuide);
        tap(l.mPopupPanel.getView());
        assertEquals(null, l.mPopupPanel);

        // an icon starts its app
        PagedViewIcon icon = (PagedViewIcon) ((CellLayoutChild) l.appsPagedView.getChildAt(0)).getChildAt(1);
        // Child 1 of the first page is expected to be the icon of com.example.app1, as the next
        // assertion checks.
        icon.performClick();
        Intent started = shadowOf(l).getNextStartedActivity();
        assertEquals("com.example.app1", started.getComponent().getPackageName());

        // mode menu: vertical, then horizontal with the reorder guide once
        host.findViewById(R.id.menu_btn).performClick();
        PopupWindow pop = host.getPopMenu();
        assertTrue(pop.isShowing());
        ((AllAppPopupMenu) pop.getContentView()).getChildAt(0).performClick();
        // Running the looper lets the menu item's work switch the list and dismiss the popup.
        ShadowLooper.idleMainLooper();
        assertTrue(AppPrefs.getInstance().isVerticalMode());
        assertEquals(View.VISIBLE, host.verticalAppList.getVisibility());
        assertEquals(View.GONE, host.horizontalAppList.getVisibility());
        assertFalse(pop.isShowing());

        // The first switch back to horizontal shows the reorder guide.
        host.showHorizontalList();
        assertFalse(AppPrefs.getInstance().isVerticalMode());
        assertTrue(l.mPopupPanel instanceof AllAppsReorderGuide);
        // Measuring at 400 by 600 gives the guide a size, so its sliding content has a position to
        // read.
        l.mPopupPanel.getView().measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        View slide = l.mPopupPanel.getView().findViewById(R.id.cling_content);
        float y = slide.getTranslationY();
        tap(l.mPopupPanel.getView());
        assertEquals(null, l.mPopupPanel);
        assertTrue(AppPrefs.getInstance().isReorderGuideShown());
        // Two seconds of looper time would move the slide if its animation were still running.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(y, slide.getTranslationY(), 0f); // the closed guide's animation has stopped
        // Switching modes again shows no guide, because isReorderGuideShown is now set.
        host.showVerticalList();
        host.showHorizontalList();
        assertEquals(null, l.mPopupPanel);

        // search opens SearchMenu
        host.findViewById(R.id.search_button_container).performClick();
        assertEquals(SearchMenu.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        // back returns to the desktop
        l.onBackPressed();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, host.getVisibility());
        assertEquals(View.VISIBLE, l.getWorkspace().getVisibility());

        // opened again, it shows as the first time
        openAllApps(l);
        // Full alpha and scale show that the reopened drawer is drawn as on first open, not at the
        // values it had while closing.
        assertEquals(1f, host.getAlpha(), 0f);
        assertEquals(1f, host.getScaleX(), 0f);
    }

    @Test
    public void longPressDragsAnAppToHomeToHideOrFromTheListToADesktopCell() throws Exception {
        Launcher l = openAllApps();
        View bar = l.findViewById(R.id.drag_target_bar), desktop = l.workspace.getPage(0);
        // A long press on an icon starts a drag, which hides the drawer and shows the drop
        // targets.
        assertTrue(((CellLayoutChild) l.appsPagedView.getChildAt(0)).getChildAt(1).performLongClick());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, l.appsCustomizeHost.getVisibility());
        // While dragging from the drawer, the hide target is shown and the delete label is not.
        assertTrue(l.findViewById(R.id.to_hide_drop_target).isShown());
        assertFalse(l.findViewById(R.id.delete_target_text).isShown());
        // Dropping at the centre of the to_home target sends App B to the first free desktop cell,
        // here (1, 0).
        TestApps.drop(l, l.findViewById(R.id.to_home_drop_target), 0.5f, 0.5f);
        assertEquals("App B", String.valueOf(((ItemInfo) ((CellLayout) desktop).getChildrenLayout().getChildAtCell(1, 0).getTag()).title));
        // Exactly one App B row in favorites with container -100 and an intent other than allapp
        // means the drop stored a single desktop item.
        assertEquals(1, android.database.DatabaseUtils.longForQuery(LauncherModel.db(l),
                "SELECT count(*) FROM favorites WHERE title=? AND container=-100 AND intent!='allapp'", new String[] {"App B"}));
        // The drop-target bar hides again once the drop ends.
        assertEquals(View.GONE, bar.getVisibility());

        l.showAllApps();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((CellLayoutChild) l.appsPagedView.getChildAt(0)).getChildAt(2).performLongClick();
        // Dropping child 2 on the hide target stores app2's flattened component name in the hidden
        // set.
        TestApps.drop(l, l.findViewById(R.id.to_hide_drop_target), 0.5f, 0.5f);
        assertTrue(AppPrefs.getInstance().getHiddenApps().contains("com.example.app2/com.example.app2.Main"));
        // The hidden app leaves the drawer, so the list drops from four entries to three.
        assertEquals(3, l.appsPagedView.getApps().size());

        l.showAllApps();
        l.appsCustomizeHost.showVerticalList();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Child 1 of the vertical body is the list. A touch down is held for a second of looper
        // time, so the list's long press starts a drag.
        ListView list = (ListView) ((ViewGroup) l.findViewById(R.id.app_list_vertical_body)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(l.dragController.isDragging());
        // The fractions are read as parts of the desktop's width and height: (2 + 0.5) / 4 and (1
        // + 0.5) / 5 are the centre of column 2, row 1 on a grid of four columns by five rows,
        // which getChildAtCell(2, 1) checks.
        TestApps.drop(l, desktop, 2.5f / 4, 1.5f / 5);
        View a = ((CellLayout) desktop).getChildrenLayout().getChildAtCell(2, 1);
        assertEquals("App A", String.valueOf(((ItemInfo) a.getTag()).title));
    }
}
