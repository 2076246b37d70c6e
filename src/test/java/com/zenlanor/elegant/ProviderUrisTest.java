package com.zenlanor.elegant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E10: the URIs name the app's own provider, which answers both tables and tells observers of changes. */
@RunWith(RobolectricTestRunner.class)
public class ProviderUrisTest {

    @Test
    public void urisReachTheAppsProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderUris uris = new ProviderUris(app);
        String base = "content://com.phone.ulauncher.pro.no.ad.providers.elegantprovider/";
        assertEquals(base + "theme", uris.buildUri(false, 291).toString());
        assertEquals(base + "wallaper/1", uris.buildUri(true, 564).toString());
        assertNull(uris.buildUri(false, 565));

        ContentResolver cr = app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", "Dunes");
        assertEquals(uris.buildUri(true, 564), cr.insert(uris.buildUri(false, 564), v));
        Cursor c = cr.query(uris.buildUri(true, 564), new String[]{"name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Dunes", c.getString(0));
        c.close();

        final int[] changes = {0};
        cr.registerContentObserver(uris.buildUri(false, 291), true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = "com.example.theme.three";
        m.status = 3;
        ThemeDataStore.saveTheme(app, m);
        m.status = 2;
        ThemeDataStore.saveTheme(app, m);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changes[0] > 0);
        assertEquals("one row a package", 1, ThemeDataStore.queryThemes(app, null, null).size());
        assertEquals(2, ThemeDataStore.queryThemes(app, null, null).get(0).status);
        ThemeDataStore.deleteTheme(app, m.packageName);
        assertTrue(ThemeDataStore.queryThemes(app, null, null).isEmpty());
    }
}
