/*
 * Builds a menu of two rows, vertical list and horizontal pages, and reads the all-apps mode from
 * AppPrefs once, at build time, to mark the current row. A tap tells the BottomMenuListener which
 * mode to show and then asks it to close the menu. The mark is not updated later, so a mode change
 * shows only in a newly built menu.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.phone.ulauncher.pro.no.ad.R;

/** The all-apps mode menu: vertical list or horizontal pages; the current one is marked. */
public class AllAppPopupMenu extends LinearLayout implements View.OnClickListener {
    /**
     * Row height, also used by getMenuHeight, so both stay equal.
     */
    private static final int ITEM_HEIGHT_DP = 48;
    private static final int WIDTH_DP = 180;
    private final BottomMenuListener listener;
    final TextView verticalItem;
    final TextView horizontalItem;

    public AllAppPopupMenu(Context context, BottomMenuListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(0xF0303030);
        // Read only here; later changes to the setting do not move the mark.
        boolean vertical = AppPrefs.getInstance().isVerticalMode();
        verticalItem = addItem(R.string.all_apps_mode_vertical, vertical);
        horizontalItem = addItem(R.string.all_apps_mode_horizontal, !vertical);
    }

    private TextView addItem(int text, boolean current) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(AppUtils.dpToPx(16), 0, AppUtils.dpToPx(16), 0);
        // The current row is marked twice: by its text colour and by the selected state.
        item.setTextColor(current ? 0xFF4FC3F7 : 0xFFFFFFFF);
        item.setSelected(current);
        item.setOnClickListener(this);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(ITEM_HEIGHT_DP)));
        return item;
    }

    /**
     * Row height times the number of rows; the two rows give dpToPx(48) * 2.
     */
    public int getMenuHeight() {
        return AppUtils.dpToPx(ITEM_HEIGHT_DP) * getChildCount();
    }

    public int getMenuWidth() {
        return AppUtils.dpToPx(WIDTH_DP);
    }

    @Override
    public void onClick(View v) {
        // Any tap that is not on the vertical row counts as horizontal, since only these two rows
        // use this listener.
        if (v == verticalItem) {
            listener.showVerticalList();
        } else {
            listener.showHorizontalList();
        }
        // The menu always closes after a choice, even when the chosen mode is already the current
        // one.
        listener.dismissMenu();
    }
}
