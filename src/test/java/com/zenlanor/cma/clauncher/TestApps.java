package com.zenlanor.cma.clauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's part: installed apps in the package manager, and the launcher started as home. */
public final class TestApps {
    private TestApps() {
    }

    /** An app in the launcher; each action given is one more intent it answers. */
    public static void add(String pkg, String cls, String label, String... actions) throws Exception {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = cls;
        ai.nonLocalizedLabel = label;
        ai.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(ai);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(pkg, cls), f);
        for (String action : actions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(new ComponentName(pkg, cls), new IntentFilter(action));
        }
    }

    static void addSome(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            add("com.example.app" + i, "com.example.app" + i + ".Main", "App " + (char) ('A' + i));
        }
    }

    /** Starts the launcher as in a new process (its static state cleared). */
    public static ActivityController<Launcher> startHome() {
        return startHome(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    public static ActivityController<Launcher> startHome(Intent home) {
        settle(); // what an earlier start left running
        Launcher.localeConfig = null;
        Launcher.isEditMode = false;
        ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class, home).setup();
        settle();
        return c;
    }

    /**
     * Waits for the work the launcher runs off the main thread at start (its AsyncTasks, the
     * cleaner widget's first clean) and runs what they posted back, twice for what that starts.
     */
    public static void settle() {
        try {
            for (int round = 0; round < 2; round++) {
                final CountDownLatch done = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    public void run() {
                        done.countDown();
                    }
                });
                done.await(10, TimeUnit.SECONDS);
                joinCleans();
                ShadowLooper.idleMainLooper();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the cleaner widgets' clean threads to end. */
    public static void joinCleans() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("clean-memory".equals(t.getName())) {
                t.join(5000);
            }
        }
    }

    /** Moves the dragged item over v at fractions (fx, fy) of its size and lifts the finger there. */
    static void drop(Launcher l, View v, float fx, float fy) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int[] loc = new int[2];
        l.getDragLayer().getLocationInDragLayer(v, loc);
        float x = loc[0] + v.getWidth() * fx, y = loc[1] + v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        l.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        l.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
