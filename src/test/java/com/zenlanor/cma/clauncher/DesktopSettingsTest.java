/*
 * Robolectric tests of the desktop settings screen, whose entries live in DesktopSettingsFragment
 * under R.id.content. tap finds an entry's row by key in the fragment's list and clicks it as a
 * user would, and next reads the class of the activity started. The tests cover entries that open
 * screens, a dialog or a link, and the advanced reset round trip with its wait dialog and worker
 * thread. They also cover the hide-apps PIN setup and entries that appear only when a store app or
 * another default home exists.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.WaitDialog;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.clauncher.settings.AppearanceActivity;
import com.zenlanor.cma.clauncher.settings.NotificationActivity;
import com.zenlanor.cma.clauncher.settings.SettingsDialog;
import com.zenlanor.cma.dialog.LockPromptDialog;
import com.zenlanor.cma.recommend.GradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DesktopSettingsTest {

    private static DesktopSettings open() {
        // setup drives the activity through create, start and resume, so the fragment's view and
        // list exist.
        return Robolectric.buildActivity(DesktopSettings.class).setup().get();
    }

    private static DesktopSettingsFragment prefs(DesktopSettings a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content);
        return (DesktopSettingsFragment) f;
    }

    /** Taps the row of the entry with this key, as a finger on the list would. */
    private static void tap(DesktopSettings a, String key) {
        ListView list = (ListView) prefs(a).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by Preference key rather than position, so added or hidden entries
        // don't shift the lookup; adapter items that are not Preferences are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // A freshly made row view goes through the list's item-click path, and the looper
                // is drained so work the click posts runs before the caller checks.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing key when no row has it, for example an entry that was not added.
        throw new AssertionError("no row " + key);
    }

    private static org.robolectric.shadows.ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndTheLockPrompt() {
        DesktopSettings a = open();
        tap(a, "appearance_settings");
        assertEquals(AppearanceActivity.class.getName(), next(a));
        tap(a, "user_feedback");
        assertEquals(UserFeedBack.class.getName(), next(a));
        tap(a, "about_desktop");
        assertEquals(AboutDesktop.class.getName(), next(a));
        tap(a, "notification_bubble");
        assertEquals(NotificationActivity.class.getName(), next(a));
        tap(a, "join_telegram");
        // The join_telegram entry starts a view of its invite link rather than an activity class.
        assertEquals("https://t.me/joinchat/ExampleInviteCode", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a, "locker_settings");
        // The locker entry opens LockPromptDialog instead of a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockPromptDialog);
        // charge_master is absent from the screen.
        assertNull(prefs(a).findPreference("charge_master"));
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void advancedResetShowsWaitDialogResetsSettingsAndAnswersOk() throws Exception {
        DesktopSettings a = open();
        tap(a, "advanced");
        // advanced is started for a result with request code LAUNCH_ADVANCED, and the sent intent
        // is reused to build AdvancedActivity.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DesktopSettings.LAUNCH_ADVANCED, sent.requestCode);

        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class, sent.intent).setup().get();
        advanced.findViewById(R.id.advanced_reset).performClick();
        // Reset answers RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(advanced).getResultCode());

        // The icon size level is moved away from 2, so the reset's effect can be seen when it
        // reads 2 again.
        AppPrefs.getInstance().setIconSizeLevel(4);
        // Feeding RESULT_OK back starts the reset: the wait dialog with id 1002 shows and the
        // application reports that it is resetting.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog && wait.isShowing());
        assertSame(wait, shadowOf(a).getDialogById(1002));
        assertTrue(LauncherApplication.getInstance().isResetting());

        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds while the looper stays idle, that is, until the worker thread
        // posts something back to the main thread.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, AppPrefs.getInstance().getIconSizeLevel());
        // The worker leaves closing the dialog and the screen to the UI thread.
        assertFalse(a.isFinishing());
        // Draining that post finishes the screen with RESULT_OK and clears the resetting flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Robolectric's removeDialog forgets the dialog without dismissing it.
        assertNull(shadowOf(a).getDialogById(1002));
        assertFalse(LauncherApplication.getInstance().isResetting());
    }

    @Test
    public void advancedBackAnswersNoReset() {
        Intent i = new Intent().putExtra("advanced_item", 1002);
        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class, i).setup().get();
        // Leaving through btn_left without a reset answers RESULT_CANCELED.
        advanced.findViewById(R.id.btn_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(advanced).getResultCode());
    }

    @Test
    public void hideAppsEntryOpensThePinDialogAndItsTitleFollowsThePin() {
        // An empty PIN and no hidden apps give the first-time state, in which the entry is titled
        // privacy_desktop_title.
        AppPrefs.getInstance().setPrivacyPassword("");
        AppPrefs.getInstance().setHiddenApps(new java.util.HashSet<String>());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // One launchable activity is registered and AllAppsList reloaded, so the hidden-apps list
        // has an app at index 0.
        pm().addActivityIfNotPresent(mail);
        pm().addIntentFilterForActivity(mail, main);
        AllAppsList.load(RuntimeEnvironment.getApplication());
        DesktopSettings a = open();
        assertEquals(a.getString(R.string.privacy_desktop_title), prefs(a).findPreference("privacy").getTitle());
        tap(a, "privacy");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SettingsDialog && d.isShowing());
        // Android's showDialog prepares through this form; Robolectric's calls the older one.
        a.onPrepareDialog(1003, d, null);
        // When the tip is visible, set is clicked first to get past it.
        if (d.findViewById(R.id.privacy_tip).getVisibility() == android.view.View.VISIBLE) {
            d.findViewById(R.id.set).performClick();
        }
        // The same four keys are entered twice, as the PIN and then its confirmation, with a
        // second of looper time after each round; they give 1234.
        for (int round = 0; round < 2; round++) {
            for (int key : new int[] {R.id.password_input_one, R.id.password_input_two,
                    R.id.password_input_three, R.id.password_input_four}) {
                d.findViewById(key).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals("1234", AppPrefs.getInstance().getPassword());
        HiddenAppsList list = ((PrivacyView) d.findViewById(R.id.privacy_content).getParent()).appListView;
        // Toggling the first listed app puts its flattened component name in the hidden set.
        list.toggle(list.appAt(0));
        assertTrue(AppPrefs.getInstance().getHiddenApps().contains(mail.flattenToString()));

        // With a PIN saved, a new screen titles the entry privacy_modify.
        AppPrefs.getInstance().setPrivacyPassword("1234");
        DesktopSettings b = open();
        assertEquals(b.getString(R.string.privacy_modify), prefs(b).findPreference("privacy").getTitle());
    }

    @Test
    public void rateEntryOnlyWithAStoreApp() {
        // With no app handling market links, the rate entry is left out.
        assertNull(prefs(open()).findPreference("user_grade"));

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Main");
        pm().addActivityIfNotPresent(store);
        pm().addIntentFilterForActivity(store, market);
        DesktopSettings a = open();
        assertNotNull(prefs(a).findPreference("user_grade"));
        tap(a, "user_grade");
        assertEquals(GradeActivity.class.getName(), next(a));
    }

    @Test
    public void defaultLauncherEntryOnlyWhileAnotherHomeIsDefaultAndItsBoxOpensTheChooser() {
        // With no other home app registered, the default-launcher entry is absent.
        assertNull(prefs(open()).findPreference("set_default_settings"));

        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(999);
        // Adds another HOME and DEFAULT activity with priority 999, after which the screen shows
        // set_default_desktop unchecked.
        pm().addActivityIfNotPresent(other);
        pm().addIntentFilterForActivity(other, home);
        DesktopSettings a = open();
        CheckBoxPreference box = (CheckBoxPreference) prefs(a).findPreference("set_default_desktop");
        assertFalse(box.isChecked());
        tap(a, "set_default_desktop");
        // Tapping the box starts a HOME intent for the chooser and leaves the box unchecked.
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(box.isChecked());
    }
}
