package com.zenlanor.cma.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.NotifTestSupport;
import com.zenlanor.elegant.download.ThemeDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownLoadNotifyTest {
    private Application app;
    private ShadowNotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the class keeps the first manager it saw; each test has a new application
        ReflectionHelpers.setStaticField(DownLoadNotify.class, "notificationManager", null);
        nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void progressThenSuccessStartsInstallerAndEndsAutoCancel() {
        DownLoadNotify.showDownloadstart(app, "k1", "Theme A");
        DownLoadNotify.showDownloadstart(app, "k2", "Theme B");
        DownLoadNotify.updateProgress("k1", 40);
        Notification progress = nm.getAllNotifications().get(0);
        assertNotNull(progress.contentIntent);
        assertEquals(0, progress.flags & Notification.FLAG_AUTO_CANCEL);

        File apk = new File(app.getCacheDir(), "a.apk");
        DownLoadNotify.showDownloadSuccess("k1", apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(1, nm.size());
        Notification done = nm.getAllNotifications().get(0);
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void downloaderFailureShowsFailedAndSuccessCancelsByUrl() throws Exception {
        NotifTestSupport.Server server = new NotifTestSupport.Server();
        try {
            server.bodies.put("/t.zip", new byte[2048]);
            File dest = new File(app.getCacheDir(), "t.zip");
            ThemeDownloader.startDownload("Theme", server.url() + "/missing.zip", dest.getPath(), null);
            assertEquals(1, nm.size());
            Notification failed = nm.getAllNotifications().get(0);
            assertTrue((failed.flags & Notification.FLAG_AUTO_CANCEL) != 0);

            ThemeDownloader.startDownload("Theme", server.url() + "/t.zip", dest.getPath(), null);
            assertTrue(dest.length() == 2048);
            assertEquals(1, nm.size());
        } finally {
            server.stop();
        }
    }
}
