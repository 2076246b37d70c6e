/*
 * Hosts a given app-selection list inside a dialog and, while the dialog is started, hides the
 * grandchildren of a separate parent view. The constructor inflates the dialog layout, pads the
 * list and adds it to the layout's base container. onStart and onStop both call one visibility
 * helper, so the hiding lasts from dialog start until stop.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.SelectAppList;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.phone.ulauncher.pro.no.ad.R;

public final class WhiteListDialog extends Dialog {
    FrameLayout container;
    private ViewGroup listParent;
    
    public WhiteListDialog(Context context, SelectAppList whiteList, 
            ViewGroup listParent) {
        super(context, R.style.privacy_dialog);
        getWindow().setContentView(R.layout.white_list_dialog);
        this.container = (FrameLayout) findViewById(R.id.base);
        // With translucent navigation and a navigation bar present, only the bottom padding grows,
        // by the bar height, so the last rows can scroll clear of the bar; the other three sides
        // keep their padding.
        if (FeatureChecker.isTranslucentNavigation() && AppUtils.hasNavigationBar(context)) {
        	whiteList.setPadding(whiteList.getPaddingLeft(), whiteList.getPaddingTop(), whiteList.getPaddingRight(), whiteList.getPaddingBottom() + AppUtils.getNavigationBarHeight(context));
        }
        container.addView(whiteList);
        this.listParent = listParent;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        this.setChildrenVisibility(View.INVISIBLE);
    }
    
    /**
     * Reaches exactly two levels: each direct child of listParent that is a ViewGroup has all of
     * its own children set, while plain-view children and anything deeper are left untouched.
     */
    private void setChildrenVisibility(final int visibility) {
        for (int i = 0; i < listParent.getChildCount(); i++) {
            View child = listParent.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)child;
                for (int j = 0; j < group.getChildCount(); j++) {
                    View subChild = group.getChildAt(j);
                    subChild.setVisibility(visibility);
                }
            }
        }
    }
    
    @Override
    protected final void onStop() {
        super.onStop();
        this.setChildrenVisibility(View.VISIBLE);
    }
}
