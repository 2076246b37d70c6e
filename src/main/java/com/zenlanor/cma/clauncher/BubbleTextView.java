/*
 * Builds the label-and-icon view from an item: the item becomes the tag, its title the text and
 * its icon a top compound drawable. applyIconInfo later reads that tag back to refresh the icon,
 * and the show and hide animations scale and fade the whole view about its centre.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.cma.theme.IconLoadCallback;
import com.zenlanor.cma.theme.IconRequest;

/** An icon with its label under it, for apps, shortcuts and built-in widgets. */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All constructors share this: the text sits centred under the icon on one line, white, with a
     * dark shadow offset 1 pixel down.
     */
    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextColor(0xFFFFFFFF);
        setShadowLayer(2f, 0f, 1f, 0xCC000000);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, AppIconCache cache) {
        // The tag is what applyIconInfo and other code read back as the item.
        setTag(info);
        setText(info.title);
        setIcon(info.getIcon(cache));
    }

    public void setIcon(Bitmap icon) {
        // A null icon clears the top drawable instead of leaving the old one.
        setCompoundDrawablesWithIntrinsicBounds(null,
                icon != null ? new BitmapDrawable(getResources(), icon) : null, null, null);
    }

    /**
     * Shows the item's icon again from the request's cache (after a theme or icon pack change); the
     * all-apps button keeps its own.
     */
    public void applyIconInfo(IconLoadCallback callback, IconRequest request) {
        if (getTag() instanceof ItemInfo && request != null && !ShortcutStore.isAllAppItem(getTag())) {
            setIcon(((ItemInfo) getTag()).getIcon(request.iconCache));
        }
    }

    public void playShowAnimation(Interpolator interpolator) {
        startAnimation(makeAnimation(0f, 1f, interpolator));
    }

    public void playHideAnimation(Interpolator interpolator) {
        startAnimation(makeAnimation(1f, 0f, interpolator));
    }

    private static Animation makeAnimation(float from, float to, Interpolator interpolator) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(from, to));
        set.setDuration(250);
        // Only the hide animation keeps its end state, so the view stays scaled to zero and
        // transparent; after showing, the view's normal state already matches the end.
        set.setFillAfter(to == 0f);
        set.setInterpolator(interpolator);
        return set;
    }
}
