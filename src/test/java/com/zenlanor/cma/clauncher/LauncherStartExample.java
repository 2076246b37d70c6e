/*
 * Prints the launcher's layout to standard output after a start as home. It shows the page count
 * and current page, then every item of each workspace page and of the hotseat with its cell.
 * Nothing is asserted, so the test fails only if the start or a cast throws.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Run alone: starts the launcher as home over a few apps and prints its home screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartExample {

    @Test
    public void printHomeScreen() throws Exception {
        TestApps.add("com.android.dialer", "com.android.dialer.Main", "Phone");
        TestApps.add("com.android.mms", "com.android.mms.Main", "Messages");
        TestApps.add("com.android.camera", "com.android.camera.Main", "Camera");
        TestApps.add("com.android.chrome", "com.android.chrome.Main", "Browser");
        TestApps.add("com.android.settings", "com.android.settings.Main", "Settings");
        TestApps.add("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher l = TestApps.startHome().get();
        Workspace ws = l.getWorkspace();
        System.out.println("pages: " + ws.getPageCount() + ", current: " + ws.getCurrentPage());
        for (int p = 0; p < ws.getPageCount(); p++) {
            print("page " + p, ws.getPage(p).getChildrenLayout());
        }
        print("hotseat", l.hotseat.getLayout().getChildrenLayout());
    }

    /**
     * Expects each child's tag to be a PlacedItemInfo and its layout params to be CellLayout ones;
     * otherwise the cast throws. The all-apps item prints as [all apps]. When an item has an
     * intent, its component is appended in short form.
     */
    private static void print(String where, CellLayoutChildren c) {
        System.out.println(where + ": " + c.getChildCount() + " items");
        for (int i = 0; i < c.getChildCount(); i++) {
            View v = c.getChildAt(i);
            PlacedItemInfo info = (PlacedItemInfo) v.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            String title = com.zenlanor.cma.shortcuts.ShortcutStore.isAllAppItem(info) ? "[all apps]" : String.valueOf(info.title);
            System.out.println("  " + title + " at cell (" + lp.cellX + "," + lp.cellY + ")"
                    + (info.intent != null ? " -> " + info.intent.getComponent().flattenToShortString() : ""));
        }
    }
}
