/*
 * Opens the app-lock prompt dialog over a plain activity and checks its two buttons. Install
 * starts a view of the store page: it targets the com.android.vending package when that package is
 * installed and leaves the component unset otherwise. Close only dismisses the dialog. Started
 * activities are read from the application's shadow.
 */
package com.zenlanor.cma.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.phone.ulauncher.pro.no.ad.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C4: the lock prompt of the settings' app-lock entry. */
@RunWith(RobolectricTestRunner.class)
public class LockPromptDialogTest {
    /**
     * Prefix that every install intent's data must start with; the dialog may add more after it.
     */
    static final String PAGE = "https://play.google.com/store/apps/details?id=com.zenlanor.privacysecurity";

    /** As the settings' app-lock entry shows it when the lock app is missing. */
    static LockPromptDialog open() {
        LockPromptDialog d = new LockPromptDialog(Robolectric.buildActivity(Activity.class).setup().get());
        d.show();
        return d;
    }

    static Intent started() {
        // Reads from the application's shadow, so a start made through any context of the app is
        // seen; returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void installOpensStorePageInBrowserWithoutPlay() {
        LockPromptDialog d = open();
        d.findViewById(R.id.dialog_btn).performClick();
        Intent i = started();
        assertTrue(i.getDataString().startsWith(PAGE));
        // With no component the intent is left for the system to resolve, such as to a browser.
        assertNull(i.getComponent());
        assertFalse(d.isShowing());
    }

    @Test
    public void installGoesToPlayWhenPresent() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        // Installing a package named com.android.vending is enough for the dialog to send the
        // intent there.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        LockPromptDialog d = open();
        d.findViewById(R.id.dialog_btn).performClick();
        Intent i = started();
        assertEquals("com.android.vending", i.getComponent().getPackageName());
        assertTrue(i.getDataString().startsWith(PAGE));
    }

    @Test
    public void notNowOnlyCloses() {
        LockPromptDialog d = open();
        d.findViewById(R.id.dialog_close).performClick();
        assertFalse(d.isShowing());
        assertNull(started());
    }
}
