/*
 * Feeds broadcasts to MiPushMessageReceiver, using the SDK receiver's ACTION and EXTRA_ constants,
 * and checks the notifications, URL taps, register retries and permission prompts that follow.
 * deliver sends each broadcast straight to the receiver and settles; message wraps a pass-through
 * JSON payload; tap fires a posted notification's content intent and returns the URL of the
 * activity it starts.
 */
package com.zenlanor.cma.push;

import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;
import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.phone.ulauncher.pro.no.ad.R;
import com.xiaomi.mipush.sdk.g;
import com.yanzhenjie.permission.PermissionActivity;
import com.zenlanor.cma.clauncher.TestApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(String type, Intent extras) throws Exception {
        // setClass makes the broadcast explicit so only this receiver gets it; settle then lets
        // its work finish before the caller checks.
        app.sendBroadcast(new Intent(ACTION).setClass(app, MiPushMessageReceiver.class).putExtra(EXTRA_TYPE, type).putExtras(extras));
        settle();
    }

    private void message(String icon, String page, String idField) throws Exception {
        // The payload always has an empty banner and a URL ending in page; idField is added as
        // given, so "" leaves out msg_id and a ",\"msg_id\":..." string adds one.
        deliver(TYPE_PASS_THROUGH, new Intent().putExtra(EXTRA_CONTENT, "{\"icon\":\"" + icon + "\",\"banner\":\"\",\"url\":"
                + "\"http://push.example/" + page + "\",\"short_desc\":\"Hi\",\"detail_desc\":\"New themes\"" + idField + "}"));
    }

    private String tap(int id) throws Exception {
        // A notification is looked up by its id, which is the drawable of the layout it used,
        // default_push_big or default_push_small.
        notifications().getNotification(id).contentIntent.send();
        settle();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void messagePostsNotificationTapOpensUrlMissingFieldDropsItFailedRegistrationRetries() throws Exception {
        TestApps.startHome();
        // Without a msg_id the message is dropped and nothing is posted.
        message("", "p1", "");
        assertEquals(0, notifications().size());
        message("", "p1", ",\"msg_id\":\"m1\"");
        message("bad-icon", "p2", ",\"msg_id\":\"m2\""); // icon fails: the small layout
        assertTrue(waitForNotifications(2));
        assertEquals("Hi", notifications().getNotification(R.drawable.default_push_big).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("http://push.example/p1", tap(R.drawable.default_push_big)); // each tap opens its own push
        assertEquals("http://push.example/p2", tap(R.drawable.default_push_small));

        int before = g.registerCount;
        // The same result intent is reused, and the second putExtra replaces the code. Worked
        // case: code 0 leaves g.registerCount unchanged and code 70000001 raises it by one, so it
        // ends at before + 1.
        Intent result = new Intent().putExtra(EXTRA_COMMAND, "register");
        deliver(TYPE_REGISTER, result.putExtra(EXTRA_RESULT_CODE, 0L));
        deliver(TYPE_REGISTER, result.putExtra(EXTRA_RESULT_CODE, 70000001L));
        assertEquals(before + 1, g.registerCount); // only the failed registration is retried
    }

    @Test
    public void permissionRequestAsksThroughItsOwnActivityAndGrantRegistersAgain() throws Exception {
        String[] phone = {android.Manifest.permission.READ_PHONE_STATE};
        // A permissions message starts PermissionActivity with the requested permissions instead
        // of asking from the receiver.
        deliver(TYPE_PERMISSIONS, new Intent().putExtra(EXTRA_PERMISSIONS, phone));
        Intent ask = shadowOf(app).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertArrayEquals(phone, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        int before = g.registerCount;
        // A grant for request code 1 finishes the asking activity and raises g.registerCount by
        // one.
        asking.onRequestPermissionsResult(1, phone, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        assertEquals(before + 1, g.registerCount);
    }
}
