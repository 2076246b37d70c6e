/*
 * Holds two lists, checked and unchecked, shown by one adapter with the checked rows first.
 * setApps copies both lists in. addApp and toggle move an app between them, keep the target list
 * sorted by LauncherModel.APP_COMPARATOR, refresh the rows and pass copies of both lists to the
 * callback. A tap on a row's name reports the app through the callback, while the box calls
 * toggle.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list of apps, each with a check box; checked apps come first. Tapping a name reports the app,
 * ticking a box moves it between the two groups and reports the new split.
 */
public class SelectAppList extends LinearLayout {
    protected final TextView titleView;
    protected final ListView listView;
    protected final ArrayList<ShortcutInfo> unchecked = new ArrayList<ShortcutInfo>();
    /**
     * Rows 0 to checked.size()-1 come from this list and the rest from unchecked; appAt depends on
     * that order.
     */
    protected final ArrayList<ShortcutInfo> checked = new ArrayList<ShortcutInfo>();
    private final RowsAdapter adapter = new RowsAdapter();
    private AppSelectCallback callback;

    public SelectAppList(Context context) {
        this(context, null);
    }

    public SelectAppList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        int pad = AppUtils.dpToPx(12);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space below the title.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTitle(int text) {
        titleView.setText(text);
    }

    public void setCallBack(AppSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The given lists are copied, so later changes to them do not reach the view.
     */
    public void setApps(ArrayList<ShortcutInfo> uncheckedApps, ArrayList<ShortcutInfo> checkedApps) {
        unchecked.clear();
        unchecked.addAll(uncheckedApps);
        checked.clear();
        checked.addAll(checkedApps);
        adapter.notifyDataSetChanged();
    }

    public ArrayList<ShortcutInfo> getCheckedApps() {
        // A copy, so callers cannot change the list behind the adapter.
        return new ArrayList<ShortcutInfo>(checked);
    }

    /** Adds the app to the checked ones (taking it from the others if it is there). */
    public void addApp(ShortcutInfo info) {
        // Matching goes through find, so an equal component counts as the same app even when it is
        // another object.
        ShortcutInfo same = find(unchecked, info);
        if (same != null) {
            unchecked.remove(same);
        }
        // An app already checked is not added twice, but the callback still fires.
        if (find(checked, info) == null) {
            checked.add(info);
            Collections.sort(checked, LauncherModel.APP_COMPARATOR);
        }
        changed();
    }

    /** Ticks or unticks the app as the box at that row of the list would. */
    public void toggle(ShortcutInfo info) {
        // Unlike addApp, this matches with remove(Object), that is ShortcutInfo.equals; an app in
        // neither list moves nowhere, yet changed still runs.
        if (checked.remove(info)) {
            unchecked.add(info);
            Collections.sort(unchecked, LauncherModel.APP_COMPARATOR);
        } else if (unchecked.remove(info)) {
            checked.add(info);
            Collections.sort(checked, LauncherModel.APP_COMPARATOR);
        }
        changed();
    }

    /** Drops the rows and their icons; the list is empty until setApps. */
    public void release() {
        unchecked.clear();
        checked.clear();
        adapter.notifyDataSetChanged();
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        // Copies go out, so the callback can keep them without seeing later moves.
        if (callback != null) {
            callback.onAppListChanged(new ArrayList<ShortcutInfo>(unchecked), new ArrayList<ShortcutInfo>(checked));
        }
    }

    private static ShortcutInfo find(ArrayList<ShortcutInfo> list, ShortcutInfo info) {
        for (ShortcutInfo s : list) {
            // A match is the same object, or a non-null component equal to the other app's; apps
            // with null components match only by identity.
            if (s == info || (s.getComponent() != null && s.getComponent().equals(info.getComponent()))) {
                return s;
            }
        }
        return null;
    }

    ShortcutInfo appAt(int position) {
        // Positions past the checked rows index unchecked: with 3 checked, position 4 is
        // unchecked.get(1).
        return position < checked.size() ? checked.get(position) : unchecked.get(position - checked.size());
    }

    private class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return checked.size() + unchecked.size();
        }

        @Override
        public Object getItem(int position) {
            return appAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an app's id changes when it moves between groups.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            // New rows hold the name at child 0 and the box at child 1; the lookups below depend
            // on that order.
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = AppUtils.dpToPx(8);
                row.setPadding(pad, pad, pad, pad);
                TextView name = new TextView(getContext());
                name.setCompoundDrawablePadding(pad);
                name.setTextColor(0xFFFFFFFF);
                name.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                row.addView(new CheckBox(getContext()));
            }
            final ShortcutInfo app = appAt(position);
            TextView name = (TextView) row.getChildAt(0);
            name.setText(app.title);
            // Without an application instance the row shows no icon.
            Bitmap icon = LauncherApplication.getInstance() != null ? app.getIcon(LauncherApplication.getInstance().iconCache) : null;
            name.setCompoundDrawablesWithIntrinsicBounds(icon != null ? new BitmapDrawable(getResources(), icon) : null, null, null, null);
            // Listeners are set on each bind because recycled rows still carry those of their
            // earlier app.
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAppSelected(app);
                    }
                }
            });
            CheckBox box = (CheckBox) row.getChildAt(1);
            // The box shows the group from the row's position, not from the app itself.
            box.setChecked(position < checked.size());
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle ends in changed, which refreshes the adapter and so rebinds this row
                    // with its new place and box state.
                    toggle(app);
                }
            });
            return row;
        }
    }
}
