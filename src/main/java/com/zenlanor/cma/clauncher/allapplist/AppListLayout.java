/*
 * Vertical layout built in code: a single-line search field above a ListView whose adapter reads
 * the shown list. expand loads the apps through AppsCustomizePagedView, and filter copies into
 * shown those whose lower-cased title contains the trimmed, lower-cased query, then notifies the
 * adapter. This path runs from the constructor, after each text edit and whenever the view becomes
 * visible. A tap starts the app's intent, and inside the Launcher a long press starts a drag.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.AppsCustomizePagedView;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.ShortcutInfo;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;
import java.util.Locale;

/** All apps as one list by name, with a field that keeps only the apps whose name holds its text. */
public class AppListLayout extends LinearLayout implements TextWatcher, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    public final EditText searchField;
    final ListView listView;
    /**
     * The full list from the last load; expand replaces it rather than changing it.
     */
    private ArrayList<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
    /**
     * The apps that match the field; the adapter and both click handlers index into this list, so
     * list positions refer to it.
     */
    private final ArrayList<ShortcutInfo> shown = new ArrayList<ShortcutInfo>();
    private final AppsAdapter adapter = new AppsAdapter();

    public AppListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        searchField = new EditText(context);
        searchField.setHint(R.string.menu_search_edit_text_hint);
        searchField.setSingleLine(true);
        searchField.addTextChangedListener(this);
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Height 0 with weight 1 lets the list take all the space left below the field.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        expand();
    }

    /** Open while the search field is being typed into. */
    public boolean isOpen() {
        // The open state is read from focus, so close, which clears focus, ends it.
        return searchField.hasFocus();
    }

    public void close() {
        searchField.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    public void clearSearch() {
        // Empty text fires afterTextChanged, and an empty query matches every title, since every
        // string contains "".
        searchField.setText("");
    }

    public void resetScroll() {
        listView.setSelection(0);
    }

    /** Reads the visible apps again and lists those matching the field. */
    public void expand() {
        apps = AppsCustomizePagedView.loadApps(getContext(), false);
        filter(searchField.getText().toString());
    }

    /** Shown again (e.g. after the hidden apps changed): the list is read again. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also needs every ancestor to be visible, so a change while a parent is still
        // hidden does not reload.
        if (visibility == VISIBLE && isShown()) {
            expand();
        }
    }

    /** The apps listed now. */
    public ArrayList<ShortcutInfo> getShownApps() {
        // A copy is returned, so callers cannot change what the adapter shows.
        return new ArrayList<ShortcutInfo>(shown);
    }

    void filter(String query) {
        // Both sides are lower-cased in the default locale, e.g. " Cam " becomes "cam" and matches
        // "Camera".
        String q = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (ShortcutInfo app : apps) {
            // String.valueOf turns a null title into "null", so a missing title does not throw
            // here.
            if (String.valueOf(app.title).toLowerCase(Locale.getDefault()).contains(q)) {
                shown.add(app);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        filter(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShortcutInfo app = shown.get(position);
        // A copy of the stored intent is started. After a successful start, a host activity other
        // than the Launcher, such as SearchMenu, is finished.
        if (app.intent != null && AppUtils.startActivity(getContext(), new Intent(app.intent))
                && getContext() instanceof Activity && !(getContext() instanceof Launcher)) {
            ((Activity) getContext()).finish();
        }
    }

    /** A long press in the launcher's list drags the app, as on the all-apps pages. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false outside a Launcher, leaving the long press unhandled.
        return getContext() instanceof Launcher && ((Launcher) getContext()).startAllAppsDrag(view, shown.get(position));
    }

    /**
     * Adapter over shown, where each position doubles as the item id.
     */
    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, and a recycled row is reused only when it is one.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = AppUtils.dpToPx(8);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(pad);
            ShortcutInfo app = shown.get(position);
            row.setText(app.title);
            // No icon is drawn when the application instance is not there; the row then shows text
            // only.
            Bitmap icon = LauncherApplication.getInstance() != null ? app.getIcon(LauncherApplication.getInstance().iconCache) : null;
            // Passing null clears any icon left on a recycled row.
            row.setCompoundDrawablesWithIntrinsicBounds(icon != null ? new BitmapDrawable(getResources(), icon) : null, null, null, null);
            return row;
        }
    }
}
