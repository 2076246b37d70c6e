/*
 * Spins the ring while a worker thread kills background processes, so the UI thread stays free to
 * draw. Available memory is read once before the kill and once after, and the difference goes back
 * to the UI thread through runOnUiThread. There, report stops the spin, shows the result and
 * closes the screen.
 */
package com.zenlanor.cma.cleanmemory;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.Launcher;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * The full-screen clean (switch "clean_new_animation"): the ring spins while background processes
 * are killed, then the freed memory goes to the launcher's cleaner message (or a toast) and the
 * screen closes.
 */
public class DesktopCleanProcessActivity extends Activity {
    private ProgressImageView ring;
    private ValueAnimator spin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ring = new ProgressImageView(this);
        ring.resetIcon();
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size) * 2;
        root.addView(ring, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(root);
        // Each pass runs 0 to 100 in 800 ms and repeats until cancelled, so the ring only shows
        // activity, not real progress.
        spin = ValueAnimator.ofInt(0, 100).setDuration(800);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ring.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        spin.start();
        final AvailMemoryReader reader = AvailMemoryReader.create(this);
        // Read on the UI thread before the worker starts, so the baseline comes from before any
        // process is killed.
        final long before = reader.getAvailMemory();
        new Thread(new Runnable() {
            public void run() {
                CleanThread.killBackgroundProcesses(DesktopCleanProcessActivity.this);
                // The difference can be zero or negative if other apps take memory in the
                // meantime. Example: 500 MB available before and 620 MB after gives 120 MB freed.
                final long freed = reader.getAvailMemory() - before;
                // report touches the animator, the launcher and toasts, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        report(freed);
                    }
                });
            }
        }, "clean-memory").start();
    }

    void report(long freed) {
        spin.cancel();
        Launcher launcher = Launcher.getInstance();
        if (freed > 0) {
            if (launcher != null) {
                launcher.showCleanerMessage(MemoryFormatter.format(freed));
            } else {
                Toast.makeText(this, getString(R.string.mobo_memory_onemb, MemoryFormatter.format(freed)), Toast.LENGTH_SHORT).show();
            }
        } else if (launcher != null) {
            launcher.hideCleanerMessage();
        } else {
            Toast.makeText(this, R.string.mem_best_status, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it is also cancelled here in case the screen closes
        // before report runs.
        spin.cancel();
        super.onDestroy();
    }
}
