/*
 * Guide overlay for hiding apps that inflates its layout into itself, lifts the toast text above
 * the navigation bar and plays the frame animation held by its content image. Construction logs
 * the guide's appearance to two analytics trackers; show starts the animation and hide stops it.
 * It supplies neither a hit nor a close rectangle.
 */
package com.zenlanor.cma.cling;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Cling;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

public final class HideAppsGuide extends FrameLayout implements Cling {
    private Launcher launcher;

    private TextView toastView;
    private ImageView clingContent;

    private AnimationDrawable animation;

    public HideAppsGuide(Context context) {
        super(context);
        // The context is cast directly, so only a Launcher can host this guide; any other context
        // throws ClassCastException.
        launcher = (Launcher) context;

        View clingView = LayoutInflater.from(launcher).inflate(R.layout.hide_apps_guide_cling, this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        clingView.setLayoutParams(layoutParams);
        
        toastView = (TextView) findViewById(R.id.cling_toast);

        int navigationBarHeight = launcher.getNavigationBarHeight();
        // Lifts the toast above the navigation bar.
        toastView.setTranslationY(- navigationBarHeight);

        clingContent = (ImageView) findViewById(R.id.cling_content);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) clingContent.getDrawable();
        
    	// These events are logged once per construction, even if show is never called.
    	AnalyticsSession.getInstance().logEvent("hide_app_guide_show");
    	AnalyticsEvents.getInstance().logEvent("hideapps_guide_show");
    }

    @Override
    public void show() {
        animation.start();
    }

    @Override
    public void hide() {
        animation.stop();
    }

    @Override
    public Rect getHitRect() {
        return null;
    }

    @Override
    public Rect getCloseRect() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }
}
