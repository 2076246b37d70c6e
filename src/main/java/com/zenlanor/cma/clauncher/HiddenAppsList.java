/*
 * Shows the list used to hide apps: once inflated it sets its title from resources and fills
 * itself with the two lists that AppsCustomizePagedView.loadApps returns for the flags false and
 * true.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;

import com.phone.ulauncher.pro.no.ad.R;

/** The hidden-apps list: checked apps are hidden from all apps. */
public class HiddenAppsList extends SelectAppList {

    public HiddenAppsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTitle(R.string.privacy_applist_title);
        setApps(AppsCustomizePagedView.loadApps(getContext(), false), AppsCustomizePagedView.loadApps(getContext(), true));
    }
}
