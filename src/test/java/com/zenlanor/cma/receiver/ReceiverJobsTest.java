/*
 * Sends package-removed broadcasts and checks the counts BrowserSettings keeps, then checks that
 * starting the home launches an external watch process. removeAndCount broadcasts one removal,
 * settles and returns the stored removal count.
 */
package com.zenlanor.cma.receiver;

import static com.zenlanor.cma.NotifTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.Uri;
import com.zenlanor.cma.browser.BrowserSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.TestApps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int removeAndCount() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        settle();
        return BrowserSettings.getInstance().getPackageRemovedCount();
    }

    @Test
    public void fourthRemovalRecordsAndShowsPromptOnlyWhileLauncherRuns() throws Exception {
        ActivityController<Launcher> c = TestApps.startHome();
        // Worked case: the first three removals bring the count to 1, 2 and 3, which sum to 6, and
        // no prompt is recorded yet. The fourth resets the count to 0, records one prompt and
        // shows a popup.
        assertEquals(6, removeAndCount() + removeAndCount() + removeAndCount());
        assertEquals(0, BrowserSettings.getInstance().getPromptCount());
        assertEquals(0, removeAndCount());
        assertEquals(1, BrowserSettings.getInstance().getPromptCount());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Once the launcher is destroyed, a further removal is not counted, and the count stays at
        // 0.
        c.pause().stop().destroy();
        assertEquals(0, removeAndCount());
    }

    @Test
    public void launcherStartsWatchProgramWithDataDirAndUrl() throws Exception {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // Registers a browser activity whose flattened name becomes the fourth argument of the
        // watch command.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        TestApps.startHome();
        // The command line must hold, in this order, the watch_server file path, the app's data
        // directory, DEFAULT_URL, the browser component and 0.
        String args = app.getFileStreamPath("watch_server") + " " + app.getFilesDir().getParent() + " "
                + LauncherUninstallWatcher.DEFAULT_URL + " " + browser.flattenToString() + " 0";
        ProcessHandle found = null;
        // Polls up to 200 times, 25 ms apart (about five seconds), over every process on the
        // machine for one whose command line contains args.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(25);
            for (ProcessHandle p : ProcessHandle.allProcesses().toArray(ProcessHandle[]::new)) {
                found = p.info().commandLine().orElse("").contains(args) ? p : found;
            }
        }
        assertTrue(found.isAlive());
        // The process is destroyed so that it does not outlive the test.
        found.destroy();
    }
}
