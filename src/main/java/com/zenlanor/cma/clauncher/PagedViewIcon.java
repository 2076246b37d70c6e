/*
 * A white, single-line, top-centred text view whose tag is the item it shows.
 * applyFromShortcutInfo sets the tag, the label and the top icon. A click starts a copy of the
 * tagged item's intent, and a long press hands the view and its item to the launcher for a drag.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;

/** An app icon of the all-apps pages; a tap starts the app, a long press drags it. */
public class PagedViewIcon extends TextView implements View.OnClickListener, View.OnLongClickListener {

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextColor(0xFFFFFFFF);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, AppIconCache cache) {
        setTag(info);
        setText(info.title);
        setIcon(info.getIcon(cache));
    }

    public void setIcon(Bitmap icon) {
        // A null icon leaves the view with no top drawable at all.
        setCompoundDrawablesWithIntrinsicBounds(null,
                icon != null ? new BitmapDrawable(getResources(), icon) : null, null, null);
    }

    @Override
    public void onClick(View v) {
        if (getTag() instanceof ItemInfo && ((ItemInfo) getTag()).intent != null) {
            // A new Intent is built from the item's intent, so the item's own intent object is not
            // the one started.
            AppUtils.startActivity(getContext(), new android.content.Intent(((ItemInfo) getTag()).intent));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Outside a Launcher the long press is not consumed; inside one, startAllAppsDrag's result
        // decides.
        return getContext() instanceof Launcher && ((Launcher) getContext()).startAllAppsDrag(this, (ItemInfo) getTag());
    }
}
