/*
 * Reads the system's available memory through ActivityManager.getMemoryInfo. Instances come only
 * from create, and each getAvailMemory call refreshes the public availMem field.
 */
package com.zenlanor.cma.cleanmemory;

import android.app.ActivityManager;
import android.content.Context;

public final class AvailMemoryReader {

	private ActivityManager activityManager = null;
	private Context context = null;
	public long availMem;

	private AvailMemoryReader(final Context context) {
		this.context = context;
		this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	/**
	 * When no ActivityManager was obtained, this returns the last stored value, which is 0 before
	 * any successful read.
	 */
	public final long getAvailMemory() {
        if (activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            availMem = info.availMem;
        }
        return availMem;
    }

	public static AvailMemoryReader create(final Context context) {
		return new AvailMemoryReader(context);
	}
}
