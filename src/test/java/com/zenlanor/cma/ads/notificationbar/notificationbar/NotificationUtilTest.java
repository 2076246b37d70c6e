/*
 * Checks the notification-bar ad push end to end against the local Server. The launcher fetches a
 * JSON item list from the configured push_base_url plus CONFIG. It posts notifications only for
 * the items it finds eligible, and tapping one marks it clicked and opens its url. Saved
 * NotificationState entries are seeded beforehand so that some items arrive already clicked or
 * recently shown.
 */
package com.zenlanor.cma.ads.notificationbar.notificationbar;

import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.PackageInfo;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.cma.clauncher.TestApps;
import com.zenlanor.cma.util.PrefsUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private static final String CONFIG = "/toolpush/notibarpush.json";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Server server = new Server();

    public NotificationUtilTest() throws Exception {
    }

    /**
     * Each spec is id, type, package and an optional raw JSON fragment, separated by spaces.
     * Appending a space and splitting with limit 4 always yields a fourth field: "a1 app
     * com.example.ad" gives a1, app, com.example.ad and an empty extra. Each item ends in a comma,
     * so the trailing empty object keeps the array valid JSON.
     */
    private String items(String... specs) {
        StringBuilder sb = new StringBuilder("{\"items\":[");
        for (String s : specs) { // id type pkg [extra]
            String[] f = (s + " ").split(" ", 4);
            sb.append(String.format("{\"id\":\"%s\",\"type\":\"%s\",\"pkgname\":\"%s\",\"icon\":\"%s/icon.png\",\"url\":"
                    + "\"http://ads.example/%1$s\",\"title\":\"T %1$s\"%s},", f[0], f[1], f[2], server.url(), f[3].trim()));
        }
        return sb.append("{}]}").toString();
    }

    /**
     * Saves a state for an id before the fetch, so the launcher sees that item as already clicked,
     * shown or recently shown.
     */
    private static void state(String id, boolean clicked, int count, long lastShow) {
        NotificationState s = new NotificationState();
        s.clicked = clicked;
        s.showCount = count;
        s.lastShowTime = lastShow;
        NotificationState.saveState(id, s);
    }

    @Test
    public void launcherFetchesConfigPostsEligibleAdsAndTapMarksOneClicked() throws Exception {
        // Real icon bytes are served because every item's icon points at this server.
        server.bodies.put("/icon.png", app.getResources().openRawResource(R.drawable.ic_launcher_home).readAllBytes());
        PrefsUtil.putString("push_base_url", server.url());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        state("clicked", true, 0, 0);
        state("must", true, 0, 0);
        state("count", false, 1, 0);
        state("soon", false, 0, System.currentTimeMillis());
        // These seven items, with the seeded states, a past end_date, an interval and an already
        // installed package, give the launcher's filter its cases; exactly two notifications are
        // expected.
        server.bodies.put(CONFIG, items("a1 app com.example.ad", "old app p ,\"end_date\":\"20000101\"", "clicked app p1",
                "must musthave com.example.installed", "count app p2", "soon app p3 ,\"interval\":1",
                "installed app com.example.installed").getBytes("UTF-8"));
        TestApps.startHome();
        assertTrue(waitForNotifications(2));
        assertEquals(1, NotificationState.loadState("a1").showCount);

        for (Notification n : notifications().getAllNotifications()) {
            if ("T a1".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                // Sending the content intent acts as the user's tap on the a1 notification.
                n.contentIntent.send();
            }
        }
        settle();
        assertTrue(NotificationState.loadState("a1").clicked);
        // The tap also starts a view of the item's url.
        assertEquals("http://ads.example/a1", shadowOf(app).getNextStartedActivity().getDataString());

        NotificationUtil.fetchPushNotifications(app);
        settle();
        // A second fetch made right away leaves the config path at one hit.
        assertEquals(1, (int) server.hits.get(CONFIG)); // at most every 12 h
        // Stops the server so its port and thread are released.
        server.stop();
    }
}
