/*
 * Feeds a gallery at most one image, the theme's thumbnail, which ThemeManager.loadThemePreview
 * loads into an ImageView after a placeholder is shown. release clears the theme so the gallery
 * shows nothing.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.model.ThemeInfoModel;

/**
 * The preview images of a theme in a gallery, each width x height (0: fill the gallery); full screen
 * shows them whole rather than cropped.
 */
public class ThemeGalleryAdapter extends BaseAdapter {
    private final Activity activity;
    private ThemeInfoModel theme;
    private final boolean fullScreen;
    private final int width;
    private final int height;

    public ThemeGalleryAdapter(Activity activity, ThemeInfoModel theme, boolean fullScreen, int width, int height) {
        this.activity = activity;
        this.theme = theme;
        this.fullScreen = fullScreen;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        // Gives one item when the theme has a non-empty thumbnail, else 0. After release the null
        // theme gives 0, so getItem and getView are not asked for it.
        return theme == null || theme.thumbnail == null || theme.thumbnail.length() == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return theme.thumbnail;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the old view only when it is an ImageView; otherwise a new one is made.
        ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(activity);
        // A size of 0 or less means MATCH_PARENT on that side: width 0 and height 400 fills the
        // width at 400 px tall.
        image.setLayoutParams(new Gallery.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(fullScreen ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // The placeholder goes in first so a recycled view does not show the previous image while
        // the preview loads.
        image.setImageResource(R.drawable.common_icon_pic_loading);
        ThemeManager.getInstance().loadThemePreview(theme, image, position, width, height);
        return image;
    }

    /** Drops the theme; the gallery is empty afterwards. */
    public void release() {
        theme = null;
        // Tells the gallery to read getCount again, which now returns 0.
        notifyDataSetChanged();
    }
}
