/*
 * Robolectric tests of the About screen: the version line, the improve-UX check box stored in
 * AppPrefs, the links to the privacy screen and a social page, the back button, and the channel
 * suffix that non-publish builds add to the version line.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.BuildInfo;
import com.zenlanor.cma.ReleaseChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutDesktopTest {
    @After
    public void restoreChannel() {
        // BuildInfo.channel is static and shared by every test in the process, so it is reset to
        // publish after each test; otherwise beta would leak into later tests.
        BuildInfo.channel = ReleaseChannel.publish;
    }

    @Test
    public void aboutShowsVersionSavesUxBoxOpensPolicyLinkAndGoesBack() {
        // Turned on first so the box is known to start checked, whatever earlier tests left
        // behind.
        AppPrefs.getInstance().setImproveUxEnabled(true);
        AboutDesktop about = Robolectric.buildActivity(AboutDesktop.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());

        CheckBox box = (CheckBox) about.findViewById(R.id.improve_ux);
        assertTrue(box.isChecked());
        // The click toggles the box, and the very next check reads the pref as off, so the value
        // is written at once.
        box.performClick();
        assertFalse(AppPrefs.getInstance().isImproveUxEnabled());
        // A second About activity reads the saved value back, showing that the choice survives a
        // new screen.
        AboutDesktop again = Robolectric.buildActivity(AboutDesktop.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.improve_ux)).isChecked());

        about.findViewById(R.id.policy1).performClick();
        assertEquals(ClauncherPrivacy.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.join_facebook).performClick();
        Intent social = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        // Only the scheme and host of the social link are pinned.
        assertTrue(social.getDataString().startsWith("https://www.facebook.com/"));

        about.findViewById(R.id.btn_left).performClick();
        // btn_left acts as back and finishes the screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void aNonPublishBuildNamesItsChannel() {
        BuildInfo.channel = ReleaseChannel.beta;
        AboutDesktop about = Robolectric.buildActivity(AboutDesktop.class).setup().get();
        // The channel name follows the version number after a space.
        assertEquals("Version 1.0 beta", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
    }
}
