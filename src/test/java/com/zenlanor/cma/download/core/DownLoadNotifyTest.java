/*
 * Exercises the download notifications. DownLoadNotify keys each download by a string, updates its
 * progress and, on success, starts an install and points the notification's tap at the same
 * install. A theme download that fails and a file download from the local Server then post
 * notifications too. All of them are read from the shadowed notification manager that
 * notifications returns.
 */
package com.zenlanor.cma.download.core;

import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.download.ThemeDownloader;
import com.zenlanor.elegant.model.ThemeInfoModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownLoadNotifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager nm = notifications();

    @Test
    public void downloadsShowProgressFailureAndSuccess() throws Exception {
        // it keeps the manager of an earlier test's application
        ReflectionHelpers.setStaticField(DownLoadNotify.class, "notificationManager", null);
        // Two downloads, k1 and k2, are started so that updates for k1 are checked while another
        // key is present.
        DownLoadNotify.showDownloadStart(app, "k1", "Theme A");
        DownLoadNotify.showDownloadStart(app, "k2", "Theme B");
        DownLoadNotify.updateProgress("k1", 40);
        assertNotNull(nm.getAllNotifications().get(0).contentIntent);
        DownLoadNotify.showDownloadSuccess("k1", new File(app.getCacheDir(), "a.apk"));
        // Success starts the APK install at once with the package-archive MIME type, and the
        // notification's content intent carries the same file URI.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        Notification done = nm.getAllNotifications().get(0);
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());

        Server server = new Server();
        // The server answers only /t.zip, with 2048 zero bytes, so the theme request for
        // /missing.zip fails.
        server.bodies.put("/t.zip", new byte[2048]);
        // i.i is granted first, because AppLauncherHelper.startDownload defers without it, as
        // StoreJobsTest shows.
        shadowOf(app).grantPermissions(com.yanzhenjie.permission.i.i);
        ThemeInfoModel theme = new ThemeInfoModel();
        theme.name = "Ocean";
        theme.packageName = "com.example.ocean";
        theme.downloadUrl = server.url() + "/missing.zip";
        AppLauncherHelper.startDownload(Robolectric.buildActivity(Activity.class).setup().get(), theme, null);
        // Waits until two notifications are present before the file download starts.
        assertTrue(waitForNotifications(2));
        File dest = new File(app.getCacheDir(), "t.zip");
        ThemeDownloader.startDownload("Theme", server.url() + "/t.zip", dest.getPath(), null);
        server.stop();
        // The whole 2048-byte body must be on disk when startDownload returns, since the length is
        // checked right after.
        assertEquals(2048, dest.length());
        // Two notifications remain at the end, and each is marked auto-cancel.
        assertEquals(2, nm.size());
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (Notification n : nm.getAllNotifications()) {
            assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        }
        assertTrue(titles.toString(), titles.contains("Ocean")); // the failed theme download reads its name
    }
}
