/*
 * Installs three launchable apps, opens the search menu and checks that typed text narrows the
 * shown apps regardless of case and that tapping the one left starts it and finishes the menu.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {
    /**
     * Registers an exported activity named pkg plus .Main with a MAIN/LAUNCHER filter so the menu
     * lists it.
     */
    private static void install(String pkg, String label) {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        ai.exported = true;
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(ai);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, ai.name), f);
    }

    @Test
    public void typedTextKeepsMatchingAppsAndATapStartsOne() {
        install("com.example.camera", "Camera");
        install("com.example.calc", "Calculator");
        install("com.example.mail", "Mail");
        SearchMenu menu = Robolectric.buildActivity(SearchMenu.class).setup().get();
        assertEquals(4, menu.appList.getShownApps().size()); // and the game centre
        // "CA" keeps Camera and Calculator but not Mail, and the test expects Calculator first.
        menu.appList.searchField.setText("CA");
        assertEquals(2, menu.appList.getShownApps().size());
        assertEquals("Calculator", String.valueOf(menu.appList.getShownApps().get(0).title));
        menu.appList.searchField.setText("cam");
        assertEquals(1, menu.appList.getShownApps().size());
        // Position 0 is the single app left after "cam", the camera app.
        menu.appList.onItemClick(null, null, 0, 0);
        assertEquals("com.example.camera", shadowOf(menu).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(menu.isFinishing());
    }
}
