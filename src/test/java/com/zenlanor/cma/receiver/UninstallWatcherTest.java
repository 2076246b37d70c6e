package com.zenlanor.cma.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UninstallWatcherTest {
    @Test
    public void extractsAndStartsWatchProgramWithDataDirAndUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
        new LauncherUninstallWatcher(app).start();

        File program = app.getFileStreamPath("watch_server");
        String dataDir = app.getFilesDir().getParent();
        ProcessHandle found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(25);
            for (ProcessHandle p : ProcessHandle.allProcesses().toArray(ProcessHandle[]::new)) {
                String cmd = p.info().commandLine().orElse("");
                if (cmd.contains(program.getPath() + " " + dataDir + " " + LauncherUninstallWatcher.DEFAULT_URL
                        + " com.android.browser/com.android.browser.BrowserActivity 0")) {
                    found = p;
                }
            }
        }
        assertTrue(program.canExecute());
        assertTrue("watch program not running", found != null && found.isAlive());
        found.destroy();
    }
}
