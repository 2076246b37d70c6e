/*
 * Checks ShortcutStore through its shared INSTANCE. The store reports itself outdated until a home
 * start, which writes default entries to the "configs" preferences. After that, roles can be saved
 * and then found by package and activity class.
 */
package com.zenlanor.cma.shortcuts;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** C11: the shortcut roles kept by ShortcutStore. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutStoreTest {
    static final ShortcutStore STORE = ShortcutStore.INSTANCE;

    @Test
    public void launcherStartSavesDefaultsAndRolesAreFoundByActivity() {
        assertTrue(STORE.isOutdated());
        Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // The idle lets the launcher's posted work save the defaults before the store is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(STORE.isOutdated());
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("configs", 0);
        // An entry is stored under its role name as "package,class".
        assertEquals("com.phone.ulauncher.pro.no.ad,com.zenlanor.cma.beauty.center.WallpaperCmaActivity",
                p.getString("wallpaper", null));
        assertEquals("com.zenlanor.cma.ads.easteregg.EasterEggActivity", STORE.getEntry("boutique").cls);

        STORE.saveEntry("dial", "com.android.dialer", "com.android.dialer.Main");
        STORE.saveEntryWithManufacturer("camera", "com.cam", "com.cam.Shot");
        assertEquals("com.android.dialer.Main", STORE.getEntry("dial").cls);
        // The lookup ignores case in both package and class: an upper-case package and a
        // lower-case "main" still find "dial".
        assertEquals("dial", STORE.findShortcutName("COM.ANDROID.DIALER", "com.android.dialer.main"));
        assertEquals("camera", STORE.findShortcutName("com.cam", "com.cam.Shot"));
        // saveEntryWithManufacturer also writes a "manufacturer" value to the same preferences.
        assertNotNull(p.getString("manufacturer", null));

        assertNull(STORE.getEntry("mms"));
        // A known package with another class, or a null class, finds no role, and getEntry returns
        // null for a role that was never saved.
        assertNull(STORE.findShortcutName("com.android.dialer", "com.android.dialer.Other"));
        assertNull(STORE.findShortcutName("com.android.dialer", null));
        // the defaults are no roles findShortcutName knows
        assertNull(STORE.findShortcutName("com.phone.ulauncher.pro.no.ad",
                "com.zenlanor.cma.beauty.center.WallpaperCmaActivity"));
    }
}
