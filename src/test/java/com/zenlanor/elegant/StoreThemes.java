package com.zenlanor.elegant;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the store screen tests. */
public final class StoreThemes {
    /** A real theme archive (a `dial` drawable) that the pom makes from src/test/theme. */
    public static final String ARCHIVE = "target/test-theme.amr";
    public static final String ARCHIVE_PACKAGE = "com.example.theme.one";

    public static ThemeInfoModel save(String pkg, int status, String type) {
        ThemeInfoModel m = new ThemeInfoModel();
        m.packageName = pkg;
        m.name = pkg;
        m.status = status;
        m.themeType = type;
        m.downloadUrl = "http://127.0.0.1:9/" + pkg + ".amr";
        ThemeDataStore.saveTheme(RuntimeEnvironment.getApplication(), m);
        return m;
    }

    public static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Key of the last "theme deleted" broadcast, or null. */
    public static String deletedKey() {
        String key = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            key = "com.zenlanor.elegant.delete".equals(sent.getAction()) ? sent.getStringExtra("key") : key;
        }
        return key;
    }
}
