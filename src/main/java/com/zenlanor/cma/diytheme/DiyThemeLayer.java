/*
 * Shows a launcher icon that, when tapped, starts a view intent for a web address through the
 * Launcher. The query parameters carry a source tag, the device serial when known, the URL-encoded
 * device model and the app version. The icon is the loaded theme's ic_widget_diy_theme bitmap if
 * there is one, otherwise the built-in drawable, wrapped in a BlurredWallpaperDrawable placed
 * above the text. setIcon runs at inflation and on each applyIconInfo call, and a view tag records
 * which source the current icon used so that a previous themed bitmap can be recycled.
 */
package com.zenlanor.cma.diytheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BlurredWallpaperDrawable;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.DockbarItem;
import com.zenlanor.cma.clauncher.IconUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.theme.IconLoadCallback;
import com.zenlanor.cma.theme.IconRequest;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResources;
import com.zenlanor.cma.statistics.StatisticsHelper;
import com.zenlanor.elegant.util.UrlUtils;
import com.phone.ulauncher.pro.no.ad.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiyThemeLayer extends BubbleTextView implements OnClickListener, DockbarItem {

    public DiyThemeLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiyThemeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyThemeLayer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A null callback makes setIcon apply the drawables directly, so the icon is in place
        // before the click listener is attached.
        setIcon((IconLoadCallback) null);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String serial = StatisticsHelper.getSerial(this.getContext());
        String from = "from=liteClauncher";
        final String baseUrl = "http://m.launcher-site.example/?";
        String url = null;
        if (!TextUtils.isEmpty(serial))
        {
        	url = baseUrl + from + "&serial=" + serial;
        }else{
        	url = baseUrl + from;
        }    
        if(!TextUtils.isEmpty(android.os.Build.MODEL)){
        	try {
        		url = url + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
        	} catch (UnsupportedEncodingException e) {
        		url = url + "&model=" + Build.MODEL;
        		e.printStackTrace();
        	}
        }
        // The finished address is handed to the Launcher, so this view must live in a Launcher
        // context or the cast throws ClassCastException.
        String version = StatisticsHelper.getVersion(this.getContext());
        url = url + "&version=" + version;
        ((Launcher) getContext()).startActivitySafely(UrlUtils.createViewIntent(this.getContext(), url), " start activity for diy theme ");

    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void applyIconInfo(IconLoadCallback callback, IconRequest request) {
        setIcon(callback);
    }

    /**
     * The tag under R.layout.widget_diy_theme_layer is null before the first call, true after a
     * built-in icon and false after a themed one. Only when it is false is the current top
     * compound drawable kept as old, so that its bitmap is recycled once the replacement is shown.
     */
    private void setIcon(final IconLoadCallback callback) {
        BlurredWallpaperDrawable old = null;
        Object object = getTag(R.layout.widget_diy_theme_layer);
        if (object != null && object instanceof Boolean && !((Boolean) object)) {
            old = (BlurredWallpaperDrawable) getCompoundDrawables()[1];
        }
        Bitmap bitmap = null;
        // If the theme is missing or not loaded, or lacks the bitmap, bitmap stays null and the
        // code below falls back to the built-in drawable.
        ThemeManager.load();
        ThemeResources themeResources = ThemeManager.getThemeResources();
        if (themeResources != null && themeResources.isLoaded()) {
        	bitmap  = themeResources.getBitmap("ic_widget_diy_theme");
			if (bitmap!=null) {
				Drawable drawable = new BitmapDrawable(getResources(), bitmap);
				bitmap = IconUtils.wrapIcon(drawable, getContext(), 0);
			}
        }
        Drawable d = null;
        if (bitmap==null) {
            d = getResources().getDrawable(R.drawable.ic_widget_diy_theme);
            bitmap = IconUtils.wrapIcon(d, getContext(), 2);
            setTag(R.layout.widget_diy_theme_layer, true);
        } else {
            setTag(R.layout.widget_diy_theme_layer, false);
        }
        
        final BlurredWallpaperDrawable oldDrawable = old;
        final Bitmap iconBitmap = bitmap;
        // With a callback, the drawables are applied through a runnable posted to it rather than
        // on the calling thread.
        if (callback != null) {
            callback.post(new Runnable() {
                @Override
                public void run() {
                    applyDrawables(oldDrawable, iconBitmap);
                }
            });
        } else {
            applyDrawables(oldDrawable, iconBitmap);
        }
    }

	/**
	 * The new icon is installed before the old bitmap is recycled, so the view no longer
	 * references that bitmap when it is freed. An already recycled bitmap is skipped.
	 */
	private void applyDrawables(BlurredWallpaperDrawable old, Bitmap newIconBitmap) {
		Drawable newIcon = new BlurredWallpaperDrawable(newIconBitmap);
		setCompoundDrawablesWithIntrinsicBounds(null, newIcon, null, null);
		if (old != null) {
			final Bitmap bitmap = old.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

    @Override
    public final boolean isDraggable() {
        return false;
    }

	@Override
	public TextView getInnerTextViewForDockbar() {
		return (TextView) findViewById(R.id.cm_name);
	}
}
