/*
 * Robolectric tests that drive the launcher's folder screen through clicks, menu callbacks and
 * drag drops, then check the views, the favorites table and saved files. The two private helpers
 * open the folder menu from its button and fire one item, and rename builds on that. The first
 * test opens a folder, switches tabs, renames it, picks a background, and closes it with back and
 * then home. The second moves an app into a folder, out again, back in, and onto delete. After
 * each gesture the test idles the main looper so that posted animations and callbacks finish
 * before the asserts.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.util.SizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowWallpaperPicture.class)
public class FolderRootLayoutTest {

    /**
     * Clicks the folder menu button and takes the popup that the click created from
     * ShadowPopupMenu. It then calls the popup's click listener directly with the item of the
     * given id, so the popup never has to be shown or tapped.
     */
    private static void menu(FolderRootLayout frl, int item) {
        frl.findViewById(R.id.folder_menu_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Enters rename mode through the menu and asserts that the edit field is active. It then
     * confirms the typed name with the add button. The rename applies to whichever folder the
     * pager currently shows.
     */
    private static void rename(FolderRootLayout frl, String name) {
        menu(frl, R.id.folder_menu_rename);
        assertTrue(frl.isEditing);
        frl.nameEdit.setText(name);
        frl.findViewById(R.id.add_btn).performClick();
    }

    @Test
    public void tapOpensTheFolderSwitchRenamePickBackgroundAndCloseByBackOrHome() throws Exception {
        // Clears stored preferences first, so that state left by an earlier test cannot change
        // what the home screen starts with.
        com.zenlanor.cma.AppPrefs.getInstance().clear();
        TestApps.addSome(3);
        ActivityController<Launcher> home = TestApps.startHome();
        Launcher l = home.get();
        // Two folders give the pager two tabs. Apps are added straight to each FolderInfo's
        // contents, two to the first and one to the second, and the child counts below check
        // exactly those numbers.
        l.addFolder();
        l.addFolder();
        List<FolderIcon> icons = l.getFolderIcons();
        FolderInfo first = icons.get(0).info, second = icons.get(1).info;
        List apps = AllAppsList.getAll();
        first.contents.add(new AppInfo((ApplicationEntry) apps.get(0)));
        first.contents.add(new AppInfo((ApplicationEntry) apps.get(1)));
        second.contents.add(new AppInfo((ApplicationEntry) apps.get(2)));

        // Tapping the second icon opens the shared folder screen on that folder, so the pager's
        // current item is 1, not 0.
        icons.get(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FolderRootLayout frl = l.folderRootLayout;
        assertTrue(frl.isOpen);
        assertEquals(View.VISIBLE, frl.getVisibility());
        assertEquals(2, frl.adapter.getCount());
        assertEquals(1, frl.pager.getCurrentItem());
        assertEquals(1, frl.adapter.folders.get(1).getFolderCellLayout().getChildrenLayout().getChildCount());

        frl.tabStrip.tabsContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, frl.pager.getCurrentItem());
        assertEquals(2, frl.adapter.folders.get(0).getFolderCellLayout().getChildrenLayout().getChildCount());

        // An empty name falls back to Folder.defaultName instead of leaving a blank title. The
        // first folder is the one renamed because tab 0 was selected above.
        rename(frl, "");
        assertEquals(Folder.defaultName, first.title);
        rename(frl, "Games");
        assertEquals("Games", first.title);
        assertEquals("Games", ((android.widget.TextView) frl.tabStrip.tabsContainer.getChildAt(0)).getText().toString());
        // The new title must also reach the favorites row whose _id is the folder's id, not only
        // the tab and the icon.
        Cursor c = LauncherModel.db(l).query("favorites", new String[] {"title"}, "_id=?",
                new String[] {String.valueOf(first.id)}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Games", c.getString(0));
        c.close();

        // Choosing the background item starts a GET_CONTENT pick for a result. The test answers it
        // with a 20 by 30 PNG written to the cache directory.
        menu(frl, R.id.folder_menu_wallpaper);
        ShadowActivity.IntentForResult pick = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = new File(l.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(l).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(frl.blurBackground.getBackground() instanceof BlurredWallpaperDrawable);
        // The picked image is saved off the main thread. The loop therefore polls for the file up
        // to 50 times at 100 ms, about five seconds, before asserting that it exists.
        File saved = new File(SizeFormatter.getImageDir(), "folder_root_layout.png");
        for (int i = 0; i < 50 && !saved.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(saved.exists());

        l.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(frl.isOpen);
        assertEquals(View.GONE, frl.getVisibility());
        // The rename survives closing with back: the desktop icon of the first folder now reads
        // Games.
        assertEquals("Games", icons.get(0).getText().toString());

        icons.get(0).performClick(); // HOME closes an open folder as back does
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The folder is reopened first so that the home intent below has an open folder to close.
        assertTrue(frl.isOpen);
        home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(frl.isOpen);
        assertEquals(View.GONE, frl.getVisibility());
    }

    @Test
    public void appDroppedOnAFolderIconGoesInDraggedOutLeavesItAndOnDeleteIsGone() throws Exception {
        // Six apps fill the first page. The cell at (1, 0) of page 0 holds an app view whose tag
        // is its AppInfo.
        TestApps.addSome(6);
        Launcher l = TestApps.startHome().get();
        l.addFolder();
        ShadowLooper.idleMainLooper();
        FolderIcon icon = l.getFolderIcons().get(0);
        CellLayout page = l.workspace.getPage(0);
        View app = page.getChildrenLayout().getChildAtCell(1, 0);
        AppInfo info = (AppInfo) app.getTag();
        assertTrue(app.performLongClick());
        // A drop at the centre of the folder icon moves the app into the folder. The app view is
        // detached, and its favorites row's container becomes the folder id.
        TestApps.drop(l, icon, 0.5f, 0.5f); // on the folder icon
        assertEquals(Collections.singletonList(info), icon.info.contents);
        assertEquals(null, app.getParent());
        assertEquals(icon.info.id, DatabaseUtils.longForQuery(LauncherModel.db(l),
                "SELECT container FROM favorites WHERE _id=?", new String[] {String.valueOf(info.id)}));

        icon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CellLayoutChildren inFolder = icon.folder.getFolderCellLayout().getChildrenLayout();
        assertTrue(inFolder.getChildAt(0).performLongClick());
        // The fractions are relative to the page. On a 4 by 5 grid, 3.5/4 and 2.5/5 hit the centre
        // of column 3, row 2, which is where the assertion then finds the app.
        TestApps.drop(l, page, 3.5f / 4, 2.5f / 5);
        assertEquals(0, inFolder.getChildCount());
        assertEquals(info, page.getChildrenLayout().getChildAtCell(3, 2).getTag());

        // Back in the folder, then out of it onto Delete (the bar above the folder screen).
        assertTrue(page.getChildrenLayout().getChildAtCell(3, 2).performLongClick());
        TestApps.drop(l, icon, 0.5f, 0.5f);
        assertTrue(inFolder.getChildAt(0).performLongClick());
        ViewGroup dragLayer = (ViewGroup) l.getDragLayer();
        // The drop target bar must come after the folder layout in the drag layer's child order,
        // so it is drawn above the folder screen and the delete target is not covered.
        assertTrue(dragLayer.indexOfChild(l.dropTargetBar) > dragLayer.indexOfChild(l.folderRootLayout));
        TestApps.drop(l, l.findViewById(R.id.delete_target_text), 0.5f, 0.5f);
        // Deleting from inside the folder removes the app's favorites row and also empties the
        // folder's contents list.
        assertEquals(0, DatabaseUtils.queryNumEntries(LauncherModel.db(l), "favorites", "_id=?",
                new String[] {String.valueOf(info.id)}));
        assertTrue(icon.info.contents.isEmpty());
        l.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(l.folderRootLayout.isOpen);
        assertNull(dragLayer.getBackground()); // no blur left on the desktop
        icon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, icon.folder.getFolderCellLayout().getChildrenLayout().getChildCount());

        // The home window shows the system wallpaper and has no title bar.
        assertTrue((l.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        assertTrue(l.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNull(l.getActionBar());
    }
}
