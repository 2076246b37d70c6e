/*
 * Robolectric tests of the set-as-default prompts, with HOME resolving to the system chooser so
 * that no home app is the default. On a new install DefaultLauncherDialog appears after a delay.
 * Its apply button starts a HOME intent, and resuming while still not the default shows
 * DefaultLauncherRetryDialog. Back on the desktop asks once through DefaultLauncherBackDialog, and
 * close ends a prompt without starting the chooser.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.dialog.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** L12: the set-as-default prompts while no default home is chosen. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherPromptTest {
    ActivityController<Launcher> controller;
    Launcher launcher;

    @Before
    public void setUp() {
        // HOME resolves to the system's chooser
        ResolveInfo chooser = new ResolveInfo();
        // On Android, a HOME intent with no default chosen resolves to the android package's
        // ResolverActivity, which is how the launcher sees that it is not the default.
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        controller = TestApps.startHome();
        launcher = controller.get();
    }

    Dialog latest(Class<?> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks the most recent dialog's type and visibility; on failure the message shows which
        // dialog it was.
        assertTrue(String.valueOf(d), type.isInstance(d) && d.isShowing());
        return d;
    }

    void assertHomeStarted() {
        Intent i = shadowOf(launcher).getNextStartedActivity();
        // The chooser is reached through a MAIN intent with the HOME category.
        assertTrue(i.getAction().equals(Intent.ACTION_MAIN) && i.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newInstallPromptsAfterFirstCleanThenApplyOpensChooserAndRetryFollows() {
        // Six seconds of main-looper time lets the delayed first prompt run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog first = latest(DefaultLauncherDialog.class);
        assertTrue(launcher.defaultDialogShown);

        first.findViewById(R.id.apply_btn).performClick();
        assertFalse(first.isShowing());
        assertHomeStarted();

        // back from the chooser, still not the default
        controller.pause().resume();
        // Resuming while HOME still resolves to the chooser brings up the retry dialog.
        Dialog retry = latest(DefaultLauncherRetryDialog.class);
        retry.findViewById(R.id.later_btn).performClick();
        assertFalse(retry.isShowing());
        // Later only closes the dialog and starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void backAsksOnceAndApplyOpensChooser() {
        launcher.onBackPressed();
        Dialog back = latest(DefaultLauncherBackDialog.class);
        back.findViewById(R.id.apply_btn).performClick();
        assertFalse(back.isShowing());
        assertHomeStarted();

        launcher.onBackPressed();
        // A second back makes no new dialog; the latest is still the first one.
        assertSame(back, ShadowDialog.getLatestDialog());
    }

    @Test
    public void closeEndsThePromptWithoutChooser() {
        // Runs the prompt directly instead of waiting for the delay.
        new SetDefaultPrompt(launcher).run();
        Dialog first = latest(DefaultLauncherDialog.class);
        first.findViewById(R.id.close_btn).performClick();
        assertFalse(first.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // the prompt is shown again on request once the first one ended
        new SetDefaultPrompt(launcher).run();
        // The new prompt is a fresh dialog object, not the closed one shown again.
        assertNotSame(first, latest(DefaultLauncherDialog.class));
    }
}
