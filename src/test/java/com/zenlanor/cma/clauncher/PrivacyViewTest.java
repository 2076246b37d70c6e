/*
 * Robolectric tests of the privacy view, which a two-finger spread opens from all apps. They cover
 * setting a PIN with confirmation, hiding and unhiding an app, unlocking, and changing the PIN.
 * Helpers build the spread from synthetic multi-pointer events, press pad keys by digit through
 * KEYS, and read a text view only while it is visible. Each gesture helper idles the main looper
 * for a second so that the view's transitions settle before the asserts.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowWallpaperPicture.class)
public class PrivacyViewTest {
    /**
     * Indexed by digit, so KEYS[d] is the id of the pad key for d. The array has six entries, so a
     * PIN typed through it may use only the digits 0 to 5.
     */
    private static final int[] KEYS = {R.id.password_input_zero, R.id.password_input_one, R.id.password_input_two,
            R.id.password_input_three, R.id.password_input_four, R.id.password_input_five};

    /**
     * Builds an event with two finger pointers at y 300, placed symmetrically about x 200. With
     * gap 50 they sit at 175 and 225; with gap 200 they sit at 100 and 300.
     */
    private static MotionEvent twoFingers(int action, float gap) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = 200 + (i - 0.5f) * gap;
            pc[i].y = 300;
        }
        return MotionEvent.obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The user spreads two fingers sideways on all apps. */
    private static void spread(Launcher l) {
        AppsCustomizeHost host = l.appsCustomizeHost;
        long t = 0;
        // The first finger goes down at 175, matching pointer 0 of the gap-50 event, and the
        // second finger joins as pointer index 1. The moves then widen the gap from 50 to 120 to
        // 200, a sideways spread.
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 175, 300, 0));
        host.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        host.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 120));
        host.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void type(PrivacyView pv, String pin) {
        for (char c : pin.toCharArray()) {
            pv.findViewById(KEYS[c - '0']).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(PrivacyView pv, int id) {
        TextView v = (TextView) pv.findViewById(id);
        // Returns an empty string for a hidden view, so a message that is not shown compares equal
        // to "".
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void setPinMismatchUnlockAndHideAnApp() throws Exception {
        Launcher l = AllAppsTest.openAllApps();
        l.dismissPopups();
        spread(l);
        PrivacyView pv = l.privacyView;
        assertEquals(View.VISIBLE, pv.getVisibility());
        // first time: the tip, then the pad
        assertEquals(View.VISIBLE, pv.findViewById(R.id.privacy_tip).getVisibility());
        pv.findViewById(R.id.set).performClick();
        assertFalse(AppPrefs.getInstance().isPrivacyTipPending());

        // Setting a PIN takes two entries, and the first one prompts for confirmation. A different
        // second entry shows the fail warning, stores nothing and starts over. Two more matching
        // entries then store the PIN and open the app list.
        type(pv, "1234");
        assertEquals(l.getString(R.string.privacy_password_description_confirm), text(pv, R.id.description));
        type(pv, "1235");
        assertEquals(l.getString(R.string.privacy_waring_confirm_fail), text(pv, R.id.waring));
        assertEquals("", AppPrefs.getInstance().getPrivacyPassword());
        type(pv, "1234");
        type(pv, "1234");
        assertEquals("1234", AppPrefs.getInstance().getPrivacyPassword());
        SelectAppList list = pv.appListView;
        assertNotNull(list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // tick "App B": it leaves all apps
        list.toggle(list.appAt(1));
        assertEquals(3, l.appsPagedView.getApps().size()); // and the game centre
        assertEquals("App C", String.valueOf(l.appsPagedView.getApps().get(1).title));

        l.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, pv.getVisibility());

        // unlock: a wrong PIN warns, the right one shows the list with B ticked
        spread(l);
        assertEquals(l.getString(R.string.privacy_input_password), text(pv, R.id.privacy_password_title));
        // Unlocking takes one entry. A wrong PIN warns; the stored one opens the list with the
        // hidden app already checked. Unticking that app returns it, bringing all apps back to
        // four entries.
        type(pv, "4321");
        assertEquals(l.getString(R.string.privacy_description_password_check_fail), text(pv, R.id.waring));
        type(pv, "1234");
        assertEquals(1, pv.appListView.getCheckedApps().size());
        assertEquals("App B", String.valueOf(pv.appListView.getCheckedApps().get(0).title));
        // unhide: back in all apps
        pv.appListView.toggle(pv.appListView.getCheckedApps().get(0));
        assertEquals(4, l.appsPagedView.getApps().size());
    }

    @Test
    public void changePinThenAFirstPinStillOpensTheList() throws Exception {
        Launcher l = AllAppsTest.openAllApps();
        l.dismissPopups();
        // The tip is dismissed and a PIN is stored beforehand, so the spread goes straight to PIN
        // entry.
        AppPrefs.getInstance().dismissPrivacyTip();
        AppPrefs.getInstance().setPrivacyPassword("1111");
        spread(l);
        PrivacyView pv = l.privacyView;
        // Modify mode checks the old PIN first: 2222 fails and 1111 passes. Entering 3333 twice
        // then stores the new PIN, shows a toast, and hides the view once the looper runs.
        pv.setMode(pv.modeModifyPassword);
        type(pv, "2222");
        assertEquals(l.getString(R.string.privacy_description_password_check_fail), text(pv, R.id.waring));
        type(pv, "1111");
        type(pv, "3333");
        type(pv, "3333");
        assertEquals("3333", AppPrefs.getInstance().getPrivacyPassword());
        assertEquals(l.getString(R.string.privacy_password_changed), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, pv.getVisibility());

        // With the PIN cleared, the spread shows the setting title instead of the input one, and
        // two matching entries open the list.
        AppPrefs.getInstance().setPrivacyPassword("");
        spread(l);
        assertEquals(l.getString(R.string.privacy_title_password_setting), text(pv, R.id.privacy_password_title));
        type(pv, "5555");
        type(pv, "5555");
        assertTrue(pv.appListView != null && pv.appListView.getVisibility() == View.VISIBLE);
    }
}
