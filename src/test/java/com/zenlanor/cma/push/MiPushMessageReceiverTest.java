package com.zenlanor.cma.push;

import static com.xiaomi.mipush.sdk.PushMessageReceiver.*;
import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import com.phone.ulauncher.pro.no.ad.R;
import com.xiaomi.mipush.sdk.g;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(String type, Intent extras) throws Exception {
        app.sendBroadcast(new Intent(ACTION).setClass(app, MiPushMessageReceiver.class).putExtra(EXTRA_TYPE, type).putExtras(extras));
        settle();
    }

    private void message(String idField) throws Exception {
        deliver(TYPE_PASS_THROUGH, new Intent().putExtra(EXTRA_CONTENT, "{\"icon\":\"\",\"banner\":\"\",\"url\":"
                + "\"http://push.example/p1\",\"short_desc\":\"Hi\",\"detail_desc\":\"New themes\"" + idField + "}"));
    }

    @Test
    public void messagePostsNotificationTapOpensUrlMissingFieldDropsItFailedRegistrationRetries() throws Exception {
        startLauncher();
        message("");
        assertEquals(0, notifications().size());
        message(",\"msg_id\":\"m1\"");
        assertTrue(waitForNotifications(1));
        Notification n = notifications().getNotification(R.drawable.default_push_big);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        n.contentIntent.send();
        settle();
        assertEquals("http://push.example/p1", shadowOf(app).getNextStartedActivity().getDataString());

        int before = g.registerCount;
        Intent result = new Intent().putExtra(EXTRA_COMMAND, "register");
        deliver(TYPE_REGISTER, result.putExtra(EXTRA_RESULT_CODE, 0L));
        deliver(TYPE_REGISTER, result.putExtra(EXTRA_RESULT_CODE, 70000001L));
        assertEquals(before + 1, g.registerCount); // only the failed registration is retried
    }
}
