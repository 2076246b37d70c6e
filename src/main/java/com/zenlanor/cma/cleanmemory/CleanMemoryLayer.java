/*
 * Runs a one-tap memory cleaner icon for the launcher desktop and dock. With the
 * "clean_new_animation" switch off, a tap calls startClean, which records available memory and
 * starts a CleanThread; the uiHandler messages move the progress ring, pick a face and report the
 * memory gained through the launcher or a toast. With the switch on, a tap opens
 * DesktopCleanProcessActivity unless a check ran within the last minute. The static isCleaning
 * flag, set in startClean and cleared when a result is reported, blocks new cleans meanwhile.
 */
package com.zenlanor.cma.cleanmemory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.clauncher.DockbarItem;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.dockbar.DockbarController;
import com.zenlanor.cma.icon.IconLoadCallback;
import com.zenlanor.cma.icon.IconRequest;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

public class CleanMemoryLayer extends LinearLayout implements
        SurfaceHolder.Callback, View.OnClickListener, DockbarItem, com.zenlanor.cma.clauncher.settings.SettingsChangeListener {

    private static final String TAG = CleanMemoryLayer.class.getSimpleName();

    ProgressImageView progressIcon;
    TextView statusText;
    ImageView expressionView;

    /**
     * Each startClean replaces this with a new thread, so only the latest one is referenced.
     */
    private CleanThread cleanThread;

    /**
     * End value for the stepping in message 4; at the default 90 the finished ring falls in the
     * 80-and-above branch, which shows the text rather than a face.
     */
    int targetProgress = 90;
    int progress;

    AvailMemoryReader memoryMonitor;
    /**
     * Available memory read in startClean; the reported gain is a later reading minus this
     * baseline.
     */
    long startMemory = 0;

    private RelativeLayout frameLayout;

    Context context;
    Launcher launcher;

    /**
     * When false, the end of either the stepping or the result animation reports nothing, but
     * isCleaning is still cleared.
     */
    boolean showResult = true;

    private boolean animating = false;

    int state = 0;

    private DockbarController dockbarController;

    /**
     * Static, so it is shared by every instance: while one layer cleans, the old tap path ignores
     * taps on any other layer too.
     */
    static boolean isCleaning = false;
    int iconRadius;
    /**
     * When true, onDraw keeps the current iconRadius instead of deriving it from the frame's
     * measured width.
     */
    boolean sizeFixed;

    private Drawable iconDrawable;
    private Drawable backgroundDrawable;

    private static Bitmap cachedBitmap = null;

    private int iconSize;

    /**
     * A Handler built without a Looper binds to the thread that constructs this view, so the
     * messages below and the posted icon reset run there.
     */
    Handler uiHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Show the current progress value.
                case 1:
                    statusText.setVisibility(View.VISIBLE);
                    expressionView.setVisibility(View.INVISIBLE);
                    progressIcon.setProgress(progress);
                    break;
                // Cleaning done: play the result animation.
                case 3:
                    // Animates 0 to 720 over two seconds; CustomUpdateListener drains the ring
                    // during the first half and holds it full for the second.
                    ValueAnimator animator = ValueAnimator.ofInt(0, 720).setDuration(2000);
                    animator.addUpdateListener(CleanMemoryLayer.this.new CustomUpdateListener());
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (showResult) {
                                // The gain since startClean, e.g. 800 MB before and 950 MB after
                                // reports 150 MB; a gain of zero or less, or a check within a
                                // minute of the previous one, takes the best-status branch
                                // instead.
                                long freeSize = memoryMonitor.getAvailMemory() - startMemory;
                                // isRecentlyCleaned also stores the current time on every call, so
                                // this check restarts the one-minute window.
                                if (freeSize > 0 && !isRecentlyCleaned()) {
                                    if (launcher != null) {
                                        launcher.showCleanerMessage(MemoryFormatter.format(freeSize));
                                    } else {
                                        String memoryInfo = context.getResources().getString(R.string.mobo_memory_onemb, MemoryFormatter.format(freeSize));
                                        Toast.makeText(context, memoryInfo, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (launcher != null) {
                                        launcher.hideCleanerMessage();
                                    } else {
                                        Toast.makeText(context, R.string.mem_best_status, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            CleanMemoryLayer.isCleaning = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                        }
                    });
                    animator.start();
                    break;
                // Step the progress towards the target value.
                case 4:
                    // Steps by 2 while more than 20 below the target, then by 1, so it never
                    // overshoots, e.g. from 0 to 90 it goes 0, 2, … 70, then 71 … 90.
                    int remaining = targetProgress - progress;
                    if (remaining > 20) {
                        progress += 2;
                    } else {
                        progress++;
                    }
                    statusText.setVisibility(View.VISIBLE);
                    expressionView.setVisibility(View.INVISIBLE);
                    progressIcon.setProgress(progress);
                    // Re-posts itself with no delay until the target is reached, so the ring
                    // advances one step per handler turn.
                    if (progress < targetProgress) {
                        sendEmptyMessage(4);
                    } else {
                        // Final face: 60 or less shows happy, 61 to 79 shows sad, 80 or more shows
                        // the status text instead of a face.
                        if (progress <= 60) {
                            statusText.setVisibility(View.INVISIBLE);
                            expressionView.setVisibility(View.VISIBLE);
                            expressionView.setImageResource(R.drawable.expression_happy);
                        } else if (60 < progress && progress < 80) {
                            statusText.setVisibility(View.INVISIBLE);
                            expressionView.setVisibility(View.VISIBLE);
                            expressionView.setImageResource(R.drawable.expression_sad);
                        } else if (80 <= progress) {
                            statusText.setVisibility(View.VISIBLE);
                            expressionView.setVisibility(View.INVISIBLE);
                        }

                        // Reports exactly as the end of the message 3 animation does, and shares
                        // its one-minute window.
                        if (showResult) {
                            long freeSize = memoryMonitor.getAvailMemory() - startMemory;
                            if (freeSize > 0 && !isRecentlyCleaned()) {
                                if (launcher != null) {
                                    launcher.showCleanerMessage(MemoryFormatter.format(freeSize));
                                } else {
                                    String memoryInfo = context.getResources().getString(R.string.mobo_memory_onemb, MemoryFormatter.format(freeSize));
                                    Toast.makeText(context, memoryInfo, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (launcher != null) {
                                    launcher.hideCleanerMessage();
                                } else {
                                    Toast.makeText(context, R.string.mem_best_status, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        CleanMemoryLayer.isCleaning = false;
                    }
                    break;
                // Update the label colour; -1 falls back to white.
                case 5:
                    TextView cmTextView = (TextView) findViewById(R.id.cm_name);

                    // arg1 carries a colour int; -1 is also the int value of opaque white, so both
                    // branches give white for it.
                    if (msg.arg1 != -1) {
                        cmTextView.setTextColor(msg.arg1);
                    } else {
                        cmTextView.setTextColor(Color.WHITE);
                    }
                    break;
            }
        }
    };

    public CleanMemoryLayer(Context context) {
        super(context);
        this.context = context;
        // The hosting context must be a Launcher, or this cast throws ClassCastException.
        launcher = (Launcher) context;

        loadIcons();
    }

    public CleanMemoryLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        launcher = (Launcher) context;

        loadIcons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // memoryMonitor is created only here, so startClean and result reporting need inflation to
        // have finished first.
        memoryMonitor = AvailMemoryReader.create(context);
        View root = findViewById(R.id.root);
        root.setOnClickListener(this);

        frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
        progressIcon = (ProgressImageView) findViewById(R.id.progress_icon);
        statusText = (TextView) findViewById(R.id.cm_status);
        expressionView = (ImageView) findViewById(R.id.cm_expression);

        frameLayout.setOnClickListener(this);
        // The reset is posted to uiHandler and runs after inflation returns, once progressIcon has
        // been assigned.
        resetProgressIcon();

        TextView cmTextView = (TextView) findViewById(R.id.cm_name);
        launcher.applyLabelStyle(cmTextView, false);

        dockbarController = DockbarController.create(this);

        // Must be read before onIconSizeChanged, which scales it.
        iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);

        onIconSizeChanged();
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private long lastCleanTime;

    /**
     * Returns true when the previous call was within 60 s; every call stores the current time, so
     * the window runs from the last check, not the last clean. Example: calls at 0 s, 50 s and 100
     * s return false (lastCleanTime starts at 0), true, true.
     */
    final boolean isRecentlyCleaned() {
        if (System.currentTimeMillis() - lastCleanTime > 60 * 1000) {
            lastCleanTime = System.currentTimeMillis();
            return false;
        }
        lastCleanTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onClick(View v) {
        AnalyticsSession.getInstance().logEvent("homepage_click_cleaner");
        AnalyticsEvents.getInstance().logEvent("homepage_click_cleaner");

        // Switch off: taps on root or frame start an in-place clean unless one is running. Switch
        // on: the cleaning screen opens unless the one-minute window says memory was just cleaned.
        if (!SwitchService.getInstance().isSwitchOn("clean_new_animation")) {
            switch (v.getId()) {
                case R.id.root:
                case R.id.frame_layout:
                    if (!CleanMemoryLayer.isCleaning) {
                        startClean();
                        if (dockbarController != null) {
                            dockbarController.onItemClicked();
                        }

                    }
                    break;
            }
        } else {
            // This check also restarts the window, so taps less than a minute apart keep taking
            // the best-status branch.
            if (isRecentlyCleaned()) {
                if (launcher != null) {

                    launcher.hideCleanerMessage();
                } else {
                    Toast.makeText(context, R.string.mem_best_status,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition into the cleaning
                // screen.
                Intent intent = new Intent();
                intent.setClass(context, DesktopCleanProcessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        }
    }

    public final void startClean() {
        // Set before the thread starts, so a second tap is blocked at once; startMemory becomes
        // the baseline for the reported gain.
        isCleaning = true;
        startMemory = memoryMonitor.getAvailMemory();
        cleanThread = new CleanThread(this, context);
        cleanThread.setPriority(Thread.NORM_PRIORITY);
        cleanThread.start();

        AnalyticsSession.getInstance().logEvent("homepage_click_cleaner");
    }

    @Override
    public final void onIconSizeChanged() {
        View frame = findViewById(R.id.frame_layout);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        // Square side = iconSize × icon scale, truncated to int, e.g. 48 px at scale 1.25 gives 60
        // px.
        params.width = params.height = (int) (iconSize * LauncherApplication
                .getIconScale());
        frame.setLayoutParams(params);
    }

    @Override
    public final void onDockbarEnter() {
    }

    @Override
    public final void onDockbarLeave() {
    }

    @Override
    public final void onIconChanged(IconLoadCallback iconLoadCallback, IconRequest iconRequest) {
        // Clears the static iconReady flag, shared by all ProgressImageView instances, before
        // posting a reset of this layer's icon.
        ProgressImageView.iconReady = false;
        resetProgressIcon();
    }

    private void resetProgressIcon() {
        uiHandler.post(new Runnable() {
            public void run() {
                progressIcon.resetIcon();
            }
        });
    }

    private void loadIcons() {
        final Resources resources = getResources();

        // Both drawables load between the begin and end resource-load calls; any drawable added
        // here belongs between them too.
        LauncherApplication.beginResourceLoad();
        iconDrawable = resources.getDrawable(R.drawable.ic_shortcut_new_onekeyclean);
        backgroundDrawable = resources.getDrawable(R.drawable.ic_shortcut_new_onekeyclean_bg);

        LauncherApplication.endResourceLoad();
    }

    @Override
    public final boolean isDockbarSupported() {
        return true;
    }

    @Override
    public TextView getInnerTextViewForDockbar() {
        return (TextView) findViewById(R.id.cm_name);
    }

    @Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	    
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

    class CustomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public void onAnimationUpdate(ValueAnimator animation) {
            // Below 360 the progress falls from 100 with integer division, e.g. 180 gives 100 − 50
            // = 50 and 359 gives 1; from 360 on it is held at 100.
            int value = (Integer) animation.getAnimatedValue();
            if (value < 360) {
                progressIcon.setProgress(100 - value * 100 / 360);
            } else {
                progressIcon.setProgress(100);
            }
            expressionView.setVisibility(View.VISIBLE);
            expressionView.setImageResource(R.drawable.expression_happy);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unless sizeFixed, the radius is recomputed on every draw as half the frame's measured
        // width.
        if (!sizeFixed) {
            iconRadius = frameLayout.getMeasuredWidth() / 2;
        }

        // Draw background.
        backgroundDrawable.setBounds(getMeasuredWidth() / 2 - iconRadius,
                getPaddingTop(),
                getMeasuredWidth() / 2 + iconRadius,
                getPaddingTop() + iconRadius * 2);
        // The background is a square of side 2 × iconRadius, centred horizontally and starting at
        // the top padding, drawn before super.onDraw so the children render over it.
        backgroundDrawable.draw(canvas);
        super.onDraw(canvas);
    }
}
