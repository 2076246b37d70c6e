/*
 * First hop after parsing: handleMessage runs this on a new thread, and run() only posts
 * PushImageLoadTask to the launcher's main handler.
 */
package com.zenlanor.cma.push;

import android.content.Context;

import com.zenlanor.cma.clauncher.Launcher;

final class PushDispatchTask implements Runnable {
    final Context context;
    final PushPayload payload;

    PushDispatchTask(Context context, PushPayload payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // continue on the launcher's UI thread
        if (Launcher.getInstance() != null && Launcher.getInstance().mainHandler != null) {
            Launcher.getInstance().mainHandler.post(new PushImageLoadTask(this));
        }
    }
}
