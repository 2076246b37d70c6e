/*
 * Binds each lock theme to a row. When its package is installed, the row shows the app's own icon
 * and label; otherwise it shows a placeholder image and the catalogue name. Either way, a tap on
 * the image goes to LockThemeClickListener with the row's model.
 */
package com.zenlanor.elegant.locktheme.click;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.model.LockThemeModel;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;

/** Lock themes: the app's icon and name when installed, else its catalogue name; a tap opens or gets it. */
public class LockThemeAdapter extends BaseThemeAdapter<LockThemeModel> {
    /**
     * Used both to inflate rows and to reach the PackageManager.
     */
    final Context context;

    public LockThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, and a non-null view already has the row layout, so only its contents
        // are rebound.
        if (view == null) {
            view = View.inflate(context, R.layout.store_item_lock_theme, null);
        }
        LockThemeModel model = items.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_lock_theme_image);
        TextView name = (TextView) view.findViewById(R.id.tv_lock_theme_name);
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks only for the basic ApplicationInfo. A package that is not installed
            // throws NameNotFoundException, which selects the fallback below.
            ApplicationInfo app = pm.getApplicationInfo(model.packageName, 0);
            image.setImageDrawable(app.loadIcon(pm));
            name.setText(app.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            image.setImageResource(R.drawable.common_icon_pic_loading);
            name.setText(model.name);
        }
        // The listener is set on every bind, since a recycled row would otherwise keep the
        // listener of the model it showed before.
        image.setOnClickListener(new LockThemeClickListener(this, model));
        return view;
    }
}
