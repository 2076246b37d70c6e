package com.zenlanor.cma.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.phone.ulauncher.pro.no.ad.R;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.g;
import com.zenlanor.cma.NotifTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {
    private Application app;
    private ShadowNotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotifTestSupport.startLauncher();
    }

    private void deliver(String type, Intent extras) throws Exception {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setClass(app, MiPushMessageReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type).putExtras(extras);
        app.sendBroadcast(intent);
        NotifTestSupport.settle();
    }

    private void message(String json) throws Exception {
        deliver(PushMessageReceiver.TYPE_PASS_THROUGH, new Intent().putExtra(PushMessageReceiver.EXTRA_CONTENT, json));
    }

    @Test
    public void messagePostsNotificationWhoseTapOpensUrl() throws Exception {
        message("{\"icon\":\"\",\"banner\":\"\",\"url\":\"http://push.example/p1\",\"short_desc\":\"Hi\",\"detail_desc\":\"New themes\",\"msg_id\":\"m1\"}");
        assertTrue(NotifTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nm.size() == 1;
            }
        }));
        Notification n = nm.getNotification(R.drawable.default_push_big);
        assertNotNull(n);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        n.contentIntent.send();
        NotifTestSupport.settle();
        assertEquals("http://push.example/p1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void messageMissingAFieldPostsNothing() throws Exception {
        message("{\"icon\":\"\",\"banner\":\"\",\"url\":\"http://push.example/p1\",\"short_desc\":\"Hi\",\"detail_desc\":\"x\"}");
        message("not json");
        NotifTestSupport.settle();
        assertEquals(0, nm.size());
    }

    @Test
    public void failedRegistrationIsRetriedSuccessfulIsNot() throws Exception {
        int before = g.registerCount;
        ArrayList<String> args = new ArrayList<String>();
        args.add("reg-id");
        Intent ok = new Intent().putExtra(PushMessageReceiver.EXTRA_COMMAND, "register")
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L).putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, args);
        deliver(PushMessageReceiver.TYPE_REGISTER, ok);
        assertEquals(before, g.registerCount);
        deliver(PushMessageReceiver.TYPE_REGISTER, ok.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 70000001L));
        assertEquals(before + 1, g.registerCount);
    }
}
