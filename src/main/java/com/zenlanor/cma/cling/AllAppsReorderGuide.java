/*
 * Full-screen guide overlay for reordering in the all-apps view, inflated into itself and driven
 * by one endlessly repeating ValueAnimator started in the constructor. Each frame slides the
 * content down by up to 150dp and fades the shadow in with the same progress. onMeasure records
 * the view's full size as the close rectangle, and hide records the guide as shown, stops the
 * animation and tells the all-apps bottom menu the guide is gone. The context must be a Launcher,
 * since it is cast directly.
 */
package com.zenlanor.cma.cling;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.clauncher.Cling;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.util.DisplayUtils;
import com.phone.ulauncher.pro.no.ad.R;

public final class AllAppsReorderGuide extends FrameLayout implements Cling {
    private Launcher launcher;

    FrameLayout clingContent;
    ImageView clingShadow;

    private Rect closeRect;
    private ValueAnimator animator;

    public AllAppsReorderGuide(Context context) {
        super(context);
        launcher = (Launcher) context;

        View clingView = LayoutInflater.from(launcher).inflate(R.layout.all_apps_reorder_guide_cling, this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        clingView.setLayoutParams(layoutParams);
        
        RelativeLayout clingContainer = (RelativeLayout) findViewById(R.id.cling_container);
        // Bottom padding equal to the navigation bar height keeps the content above the bar.
        clingContainer.setPadding(0, 0, 0, launcher.getNavigationBarHeight());

        clingContent = (FrameLayout) findViewById(R.id.cling_content);
        clingShadow = (ImageView) findViewById(R.id.cling_shadow);
        
        final int moveOffset = DisplayUtils.dpToPx(150);
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // At progress 0.5 the content sits at half of 150dp, converted to pixels.
                    clingContent.setTranslationY(moveOffset * value);
                } else {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) clingContent.getLayoutParams();
                    layoutParams.setMargins(0, moveOffset * (int) value, 0, 0);
                    clingContent.setLayoutParams(layoutParams);
                }
                // At the end of each pass the shadow alpha drops to zero instead of ending fully
                // opaque, before the next repeat restarts at 0.
                if (value == 1.0f) {
                    value = 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    clingShadow.setAlpha(value);
                }
            }
        });
        animator.setDuration(1500);
        // ValueAnimator applies the start delay only before the first run, not between repeats.
        animator.setStartDelay(200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The close rectangle spans the whole measured width and height, starting at the view's
        // origin.
        closeRect = new Rect(0, 0, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void show() {
        
    }

    @Override
    public void hide() {
        AppPrefs.getInstance().markAllAppsGuideShown();
        animator.cancel();

        AllAppBottomMenu allAppBottomMenu = launcher.appsCustomizeHost.getBottomMenu();
        if (allAppBottomMenu != null) {
            allAppBottomMenu.onGuideDismissed();
        }
    }

    @Override
    public Rect getHitRect() {
        // No hit rectangle is supplied for this guide.
        return null;
    }

    @Override
    public Rect getCloseRect() {
        return closeRect;
    }

    @Override
    public View getView() {
        return this;
    }
}
