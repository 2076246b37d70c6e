package com.zenlanor.cma.ads.notificationbar.notificationbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.NotifTestSupport;
import com.zenlanor.cma.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private static final String CONFIG = "/toolpush/notibarpush.json";
    private Application app;
    private ShadowNotificationManager nm;
    private NotifTestSupport.Server server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        server = new NotifTestSupport.Server();
        server.bodies.put("/icon.png", NotifTestSupport.read(app.getResources().openRawResource(R.drawable.ic_launcher_home)));
        PrefsUtil.putString("push_base_url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String item(String id, String type, String pkg, String extra) {
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"pkgname\":\"" + pkg + "\",\"icon\":\""
                + server.url() + "/icon.png\",\"url\":\"http://ads.example/" + id + "\",\"title\":\"T " + id
                + "\",\"max_count\":2" + extra + "}";
    }

    private boolean posted(final int n) throws Exception {
        return NotifTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nm.size() >= n;
            }
        });
    }

    @Test
    public void launcherFetchesConfigPostsEligibleAdAndTapMarksItClicked() throws Exception {
        server.bodies.put(CONFIG, ("{\"items\":[" + item("a1", "app", "com.example.ad", "") + ","
                + item("a2", "app", "com.example.old", ",\"end_date\":\"20000101\"") + "]}").getBytes("UTF-8"));
        NotifTestSupport.startLauncher();
        assertTrue(posted(1));
        NotifTestSupport.settle();
        assertEquals(1, nm.size());
        assertEquals(1, NotificationState.loadState("a1").showCount);

        Notification n = nm.getAllNotifications().get(0);
        n.contentIntent.send();
        NotifTestSupport.settle();
        assertTrue(NotificationState.loadState("a1").clicked);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://ads.example/a1", opened.getDataString());

        // asked at most every 12 h
        NotificationUtil.fetchPushNotifications(app);
        NotifTestSupport.settle();
        assertEquals(1, server.hits(CONFIG));
    }

    @Test
    public void onlyEligibleItemsAreShown() throws Exception {
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.installed"));
        NotificationState clicked = new NotificationState();
        clicked.clicked = true;
        NotificationState.saveState("clicked", clicked);
        NotificationState.saveState("must", clicked);
        NotificationState shown = new NotificationState();
        shown.showCount = 2;
        NotificationState.saveState("count", shown);
        NotificationState recent = new NotificationState();
        recent.lastShowTime = System.currentTimeMillis();
        NotificationState.saveState("soon", recent);
        AppPrefs.getInstance().savePushJson("{\"items\":[" + item("clicked", "app", "p1", "") + ","
                + item("must", "musthave", "com.example.installed", "") + ","
                + item("count", "app", "p2", "") + "," + item("soon", "app", "p3", ",\"interval\":1") + ","
                + item("installed", "app", "com.example.installed", "") + ","
                + item("later", "app", "p4", ",\"start_date\":\"29991231\"") + ","
                + item("noicon", "app", "p5", ",\"icon\":\"\"") + "]}");
        NotificationUtil.showNotifications(app);
        assertTrue(posted(1));
        NotifTestSupport.settle();
        assertEquals(1, nm.size());
        assertEquals("T must", nm.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    private static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }
}
