package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;

import java.util.List;

/**
 * Cleans memory for a cleaner icon: kills the background processes of other apps, then drives the
 * icon's ring: 1 shows it from 0, 5 colours the label (red while 80% or more of memory is still
 * used), 4 climbs to the share of memory in use and reports. When no reading can be had, 3 plays
 * the plain clean animation and reports.
 */
public class CleanThread extends Thread {
    static final int HIGH_USAGE = 80;
    private final CleanMemoryLayer layer;
    private final Context context;

    public CleanThread(CleanMemoryLayer layer, Context context) {
        super("clean-memory");
        this.layer = layer;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        int used = -1;
        try {
            killBackgroundProcesses(context);
            used = usedPercent(context);
        } catch (RuntimeException e) {
            Log.w("CleanThread", "clean failed", e);
        }
        if (used < 0) {
            layer.uiHandler.sendEmptyMessage(3);
            return;
        }
        layer.progress = 0;
        layer.targetProgress = used;
        layer.uiHandler.sendEmptyMessage(1);
        layer.uiHandler.sendMessage(Message.obtain(layer.uiHandler, 5, used >= HIGH_USAGE ? Color.RED : -1, 0));
        layer.uiHandler.sendEmptyMessage(4);
    }

    /** Kills the processes of other apps that run in the background; returns how many packages. */
    static int killBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int killed = 0;
        if (processes == null) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || info.pkgList == null) {
                continue;
            }
            for (String pkg : info.pkgList) {
                if (!context.getPackageName().equals(pkg)) {
                    am.killBackgroundProcesses(pkg);
                    killed++;
                }
            }
        }
        return killed;
    }

    /** Share of memory in use, 0..100; -1 when the total is unknown. */
    static int usedPercent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return -1;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
