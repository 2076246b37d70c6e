package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.WaitDialog;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.clauncher.settings.AppearanceActivity;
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
        return Robolectric.buildActivity(DesktopSettings.class).setup().get();
    }

    private static DesktopSettings$PrefsFragement prefs(DesktopSettings a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content);
        return (DesktopSettings$PrefsFragement) f;
    }

    /** Taps the row of the entry with this key, as a finger on the list would. */
    private static void tap(DesktopSettings a, String key) {
        ListView list = (ListView) prefs(a).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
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
        tap(a, "join_telegram");
        assertEquals("https://t.me/joinchat/ExampleInviteCode", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a, "locker_settings");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockPromptDialog);
        assertNull(prefs(a).findPreference("charge_master"));
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void advancedResetShowsWaitDialogResetsSettingsAndAnswersOk() throws Exception {
        DesktopSettings a = open();
        tap(a, "advanced");
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DesktopSettings.LAUNCH_ADVANCED, sent.requestCode);

        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class, sent.intent).setup().get();
        advanced.findViewById(R.id.advanced_reset).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(advanced).getResultCode());

        AppPrefs.getInstance().setIconSizeLevel(4);
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog && wait.isShowing());
        assertTrue(LauncherApplication.getInstance().isResetting());

        long end = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        System.out.println("DBG before idle showing=" + wait.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG latest=" + ShadowDialog.getLatestDialog() + " wait=" + wait + " showing=" + wait.isShowing() + " shownDialogs=" + ShadowDialog.getShownDialogs());
        assertFalse(wait.isShowing());
        assertFalse(LauncherApplication.getInstance().isResetting());
        assertEquals(2, AppPrefs.getInstance().getIconSizeLevel());
    }

    @Test
    public void advancedBackAnswersNoReset() {
        Intent i = new Intent().putExtra("advanced_item", 1002);
        AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class, i).setup().get();
        advanced.findViewById(R.id.btn_left).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(advanced).getResultCode());
    }

    @Test
    public void hideAppsEntryOpensThePinDialogAndItsTitleFollowsThePin() {
        AppPrefs.getInstance().setPrivacyPassword("");
        DesktopSettings a = open();
        assertEquals(a.getString(R.string.privacy_desktop_title), prefs(a).findPreference("privacy").getTitle());
        tap(a, "privacy");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SettingsDialog && d.isShowing());

        AppPrefs.getInstance().setPrivacyPassword("1234");
        DesktopSettings b = open();
        assertEquals(b.getString(R.string.privacy_modify), prefs(b).findPreference("privacy").getTitle());
    }

    @Test
    public void rateEntryOnlyWithAStoreApp() {
        assertNull(prefs(open()).findPreference("user_grade"));

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        DesktopSettings a = open();
        assertNotNull(prefs(a).findPreference("user_grade"));
        tap(a, "user_grade");
        assertEquals(GradeActivity.class.getName(), next(a));
    }
}
