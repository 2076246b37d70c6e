/*
 * Drives the launcher's edit-mode menu through Robolectric. setUp starts a home activity,
 * long-presses the first workspace page and keeps the ShortcutMenu that opens; each test then taps
 * menu entries and checks preferences, the workspace or the activities started. Every tap goes
 * through tap, which clicks and then drains the main looper, so work the click posted has run
 * before the asserts. Entries are found by the find walk over the menu's view pager, either by
 * ShortcutItem key or by the label shown. AppPrefs is a shared instance, so setUp writes the
 * effect keys "default" and "no" first, and every test starts from those values.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;
import com.zenlanor.cma.cleanmemory.CleanMemoryLayer;
import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.FolderInfo;
import com.zenlanor.cma.clauncher.PlacedItemInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.Workspace;
import com.phone.ulauncher.pro.no.ad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** L9: a long press on an empty spot opens the edit-mode menu; its tabs add widgets and set effects. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMenuTest {
    private Launcher launcher;
    private Workspace workspace;
    private ShortcutMenu menu;

    @Before
    public void setUp() {
        // isEditMode is static, so it is cleared before each launch; otherwise a menu opened by an
        // earlier test could leave the launcher in edit mode.
        Launcher.isEditMode = false;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        com.zenlanor.cma.clauncher.TestApps.settle();
        workspace = launcher.getWorkspace();
        // Fixes the starting keys so the effect and live tabs begin on "default" and "no",
        // whatever an earlier test saved.
        AppPrefs.getInstance().setEffectKey("default");
        AppPrefs.getInstance().setLiveEffectKey("no");
        // The long press must be handled (it returns true), and the one-second idle lets the
        // menu's delayed showing run before its visibility is checked.
        assertTrue(workspace.getPage(0).performLongClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu = (ShortcutMenu) launcher.findViewById(R.id.shortcut_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void chosenEffectIsSavedAndTurnsThePages() {
        // The effect tab is opened first so that its entries are among the views find walks.
        tap(menu.effectTab);
        tap(entry("cube"));
        assertEquals("cube", AppPrefs.getInstance().getEffectKey());
        // Only the chosen entry is drawn in the selected colour; "default", the previous choice,
        // returns to the normal colour.
        assertEquals(ShortcutItem.SELECTED_COLOR, entry("cube").getCurrentTextColor());
        assertEquals(ShortcutItem.NORMAL_COLOR, entry("default").getCurrentTextColor());

        // The applied effect is kept as a tag on the workspace, so the test reads it from there
        // rather than from the preferences.
        ApplyEffectRunnable.PageEffect effect =
                (ApplyEffectRunnable.PageEffect) workspace.getTag(R.id.workspace_page_effect);
        assertEquals("cube", effect.key);
        View page = workspace.getPage(0);
        // Worked case: scrolling to half the workspace width is halfway from page 0 to page 1, and
        // the cube effect then turns page 0 by about -45 degrees around its right edge, so pivotX
        // equals the page width. onScrollChanged is called directly so the transform is worked out
        // for the new scroll.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        effect.onScrollChanged();
        assertEquals(-45f, page.getRotationY(), 0.5f);
        assertEquals(page.getWidth(), page.getPivotX(), 0f);
    }

    @Test
    public void savedEffectIsAppliedAtTheNextStart() {
        // Only the preference is set here; the second launch must read it at start and put a
        // "fade" effect tag on its new workspace.
        AppPrefs.getInstance().setEffectKey("fade");
        // Cleared again because the activity built in setUp may have left the static flag set.
        Launcher.isEditMode = false;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Workspace again = Robolectric.buildActivity(Launcher.class, home).setup().get().getWorkspace();
        assertEquals("fade", ((ApplyEffectRunnable.PageEffect) again.getTag(R.id.workspace_page_effect)).key);
    }

    @Test
    public void effectTapsWaitForThePreview() {
        // A second screen gives the effect preview a page to scroll to.
        workspace.addScreen();
        tap(menu.effectTab);
        tap(entry("fade"));
        // While the "fade" preview runs, effectBusy stays set and a further tap on "zoom" is
        // ignored, so the saved key is still "fade".
        assertTrue(menu.effectBusy);
        tap(entry("zoom"));
        assertEquals("fade", AppPrefs.getInstance().getEffectKey());
        // After a second the preview has ended back on page 0, and the same tap on "zoom" is now
        // accepted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, workspace.getCurrentPage());
        tap(entry("zoom"));
        assertEquals("zoom", AppPrefs.getInstance().getEffectKey());
    }

    @Test
    public void cleanerWidgetGoesToAFreeCellAndIsSaved() {
        // The widget may land on any page, so every page's cell layout is searched; if more than
        // one cleaner were found, the last one would be kept.
        tap(label(R.string.shortcutmenu_cleaner));
        CleanMemoryLayer cleaner = null;
        for (int p = 0; p < workspace.getPageCount(); p++) {
            ViewGroup c = workspace.getPage(p).getChildrenLayout();
            for (int i = 0; i < c.getChildCount(); i++) {
                if (c.getChildAt(i) instanceof CleanMemoryLayer) {
                    cleaner = (CleanMemoryLayer) c.getChildAt(i);
                }
            }
        }
        assertNotNull(cleaner);
        PlacedItemInfo info = (PlacedItemInfo) cleaner.getTag();
        assertEquals(CleanMemoryWidgetInfo.class.getName(), info.widgetClass);
        // An id of zero or more shows the item was saved; its saved cell must match the layout
        // params it was placed with.
        assertTrue(info.id >= 0);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cleaner.getLayoutParams();
        assertEquals(info.cellX, lp.cellX);
        assertEquals(info.cellY, lp.cellY);
    }

    @Test
    public void addEntriesOpenPickersOrAddAFolder() {
        // Each add entry is checked through the activity it starts for a result, read in order
        // from the launcher's shadow.
        tap(label(R.string.add_system_widget));
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK,
                shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
        tap(label(R.string.add_system_shortcut));
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());

        // While the menu is hidden, the Folder entry does nothing; after show and an idle, the
        // same tap adds a FolderInfo item to page 0.
        menu.hide(false, 0);
        tap(label(R.string.add_folder));
        assertTrue(findFolder() == null);
        menu.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(label(R.string.add_folder));
        assertNotNull(findFolder());
        // the menu went down after "Folder"; a long press brings it back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(workspace.getPage(0).performLongClick());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void liveEffectIsSavedAndNoClearsIt() {
        // liveBusy is set right after the pick; 600 ms of idle lets the helper start "snow" and
        // save its name as the live wallpaper.
        tap(menu.liveTab);
        tap(entry("snow"));
        assertEquals("snow", AppPrefs.getInstance().getLiveEffectKey());
        assertTrue(menu.liveBusy);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("snow", LiveWallpaperHelper.getInstance().getRunning());
        assertEquals("snow", AppPrefs.getInstance().getLiveWallpaperName());

        // Choosing "no" stops the running live wallpaper, clears the saved name and hides the wave
        // view.
        tap(entry("no"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(LiveWallpaperHelper.getInstance().getRunning());
        assertNull(AppPrefs.getInstance().getLiveWallpaperName());
        assertEquals(View.GONE, launcher.findViewById(R.id.wave_view).getVisibility());

        // On a low-RAM device a live pick shows the not-supported toast, and the key stays "no".
        ActivityManager am = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setIsLowRamDevice(true);
        tap(entry("waves"));
        assertEquals(launcher.getString(R.string.not_support_live_wallpaper), ShadowToast.getTextOfLatestToast());
        assertEquals("no", AppPrefs.getInstance().getLiveEffectKey());
    }

    @Test
    public void arrowsPageThePanelAndTabsKeepTheirPage() {
        // On panel page 0 only the forward arrow is visible, and on page 1 only the back arrow.
        assertEquals(View.INVISIBLE, menu.backArrow.getVisibility());
        tap(menu.forwardArrow);
        assertEquals(1, menu.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, menu.backArrow.getVisibility());
        assertEquals(View.INVISIBLE, menu.forwardArrow.getVisibility());
        // The effect tab moves the pager to page 0 and the widget tab to page 1, whatever page the
        // arrows left it on.
        tap(menu.effectTab);
        assertEquals(0, menu.viewPager.getCurrentItem());
        tap(menu.widgetTab);
        assertEquals(1, menu.viewPager.getCurrentItem());
        tap(menu.backArrow);
        assertEquals(0, menu.viewPager.getCurrentItem());
    }

    /**
     * Returns the first FolderInfo tag among page 0's children, or null when there is none.
     */
    private FolderInfo findFolder() {
        ViewGroup c = workspace.getPage(0).getChildrenLayout();
        for (int i = 0; i < c.getChildCount(); i++) {
            if (c.getChildAt(i).getTag() instanceof FolderInfo) {
                return (FolderInfo) c.getChildAt(i).getTag();
            }
        }
        return null;
    }

    /**
     * performClick runs the listener, then idleMainLooper runs the work it posted without moving
     * the clock, so delayed steps still need an explicit timed idle.
     */
    private static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * entry matches on the ShortcutItem key; label below matches on the visible text.
     */
    private TextView entry(String key) {
        return find(menu.viewPager, key, null);
    }

    private TextView label(int labelId) {
        return find(menu.viewPager, null, launcher.getString(labelId));
    }

    /**
     * Depth-first walk in which a container is searched fully before its later siblings, and a
     * leaf counts only when its tag is a ShortcutItem. A non-null key is compared with the item's
     * key; otherwise text is compared with the view's text, so callers pass one of the two.
     * Returns the first match, or null.
     */
    private static TextView find(ViewGroup root, String key, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof ViewGroup) {
                TextView found = find((ViewGroup) v, key, text);
                if (found != null) {
                    return found;
                }
            } else if (v.getTag() instanceof ShortcutItem) {
                ShortcutItem item = (ShortcutItem) v.getTag();
                if (key != null ? key.equals(item.key) : text.equals(((TextView) v).getText().toString())) {
                    return (TextView) v;
                }
            }
        }
        return null;
    }
}
