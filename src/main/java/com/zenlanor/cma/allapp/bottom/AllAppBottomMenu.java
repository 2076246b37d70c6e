package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Bar at the bottom of all apps. While active it stands over the bottom of the screen and the
 * content is lifted by its height; its Done button makes it inactive again.
 */
public class AllAppBottomMenu extends FrameLayout implements View.OnClickListener {
    /** Set while the panel's transition runs; activation requests are ignored meanwhile. */
    public boolean animating;
    private View contentView;
    private boolean active;
    private final TextView doneButton;

    public AllAppBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        doneButton = new TextView(context);
        doneButton.setText(R.string.all_apps_menu_done);
        doneButton.setTextColor(0xFFFFFFFF);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setOnClickListener(this);
        addView(doneButton, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(48)));
        setBackgroundColor(0xCC202020);
        setVisibility(GONE);
    }

    /** The view lifted while the bar shows. */
    public void setContentView(View content) {
        contentView = content;
    }

    public void setActive(boolean active) {
        if (animating || this.active == active) {
            return;
        }
        this.active = active;
        setVisibility(active ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.animate().translationY(active ? -AppUtils.dpToPx(48) : 0).setDuration(200).start();
        }
    }

    /** Back to inactive at once, with no animation. */
    public void reset() {
        active = false;
        setVisibility(GONE);
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationY(0);
        }
    }

    /** The reorder guide was closed: the bar shows, with Done to leave. */
    public void onGuideDismissed() {
        setActive(true);
    }

    @Override
    public void onClick(View v) {
        setActive(false);
    }
}
