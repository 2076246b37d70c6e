/*
 * Draws My Themes' grid from three MyThemes fields: the themes list, defaultThemeApplied and
 * selectionMode. The handler and listeners change these fields before asking for a redraw. Two
 * fixed tiles come first, so every theme index is the grid position minus 2, and a theme cell's
 * delete button opens MyThemes' confirm dialog with that grid position.
 */
package com.zenlanor.elegant.theme;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.widget.ThemeStatus;

/**
 * The My Themes grid: 0 the store tile, 1 the default theme, n >= 2 themes.get(n - 2). In
 * selection mode the themes show a delete button.
 */
final class ThemesAdapter extends BaseAdapter {
    final MyThemes activity;

    ThemesAdapter(MyThemes activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The two fixed tiles always count: 3 themes give 5 cells, and no themes give 2.
        return activity.themes.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // The fixed tiles have no model, so callers get null for positions 0 and 1.
        return position < 2 ? null : activity.themes.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(activity, R.layout.store_item_my_theme, null);
        }
        ImageView thumb = (ImageView) view.findViewById(R.id.iv_my_theme_thumb);
        TextView name = (TextView) view.findViewById(R.id.tv_my_theme_name);
        View applied = view.findViewById(R.id.tv_my_theme_applied);
        View delete = view.findViewById(R.id.tv_my_theme_delete);
        // Hidden first because a recycled view may have been a theme cell in selection mode; only
        // that branch shows it again.
        delete.setVisibility(View.GONE);
        if (position == 0) {
            thumb.setImageResource(R.drawable.store_more_themes);
            name.setText(R.string.store_theme_more);
            applied.setVisibility(View.GONE);
        } else if (position == 1) {
            thumb.setImageResource(R.drawable.store_default_theme);
            name.setText(R.string.store_theme_default);
            applied.setVisibility(activity.defaultThemeApplied ? View.VISIBLE : View.GONE);
        } else {
            ThemeInfoModel theme = activity.themes.get(position - 2);
            // An empty thumbnail path, or a null result from loadThumbnail, falls back to the
            // placeholder.
            Bitmap bmp = TextUtils.isEmpty(theme.thumbnail) ? null : activity.loadThumbnail(theme);
            if (bmp != null) {
                thumb.setImageBitmap(bmp);
            } else {
                thumb.setImageResource(R.drawable.common_icon_pic_loading);
            }
            name.setText(theme.name);
            applied.setVisibility(theme.status == ThemeStatus.APPLIED ? View.VISIBLE : View.GONE);
            // The delete listener is attached only here. Outside selection mode the button stays
            // hidden, so an old listener on a recycled view cannot be reached.
            if (activity.selectionMode) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyThemes.showDeleteDialog(activity, position);
                    }
                });
            }
        }
        return view;
    }
}
