package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.ViewAnimation;
import com.zenlanor.cma.ViewAnimationListener;

/**
 * Listener for the privacy view's hide animation. At the start it shows the layer underneath again
 * and turns modal mode on. At the end it hides the privacy view, turns modal mode off, resets the
 * apps content scale if needed, releases the blur unless a cover is showing and reloads the icon
 * cache.
 */
final class PrivacyViewHideListener implements ViewAnimationListener {

    PrivacyViewHideListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onAnimationRepeat(ViewAnimation animation)
    {
    }

    public final void onAnimationEnd(ViewAnimation animation)
    {
    	launcher.privacyView.setVisibility(View.GONE);
        launcher.isInModalMode = false;
        // The scale is reset and the content shown only when the scale is not exactly 1.0.
        if(launcher.appsCustomizeHost.getContentScale() != 1.0F)
        {
            launcher.appsCustomizeHost.setContentScale(1.0F);
            launcher.appsCustomizeHost.getContent().setVisibility(View.VISIBLE);
        }
        // The blur background stays in place while the cover is showing.
        if(!launcher.isShowingCover)
            launcher.releaseBlurBackground();
        // Reloads the cache that PrivacyViewShowListener cleared when the privacy view opened.
        Launcher.reloadIconCache();
    }

    public final void onAnimationCancel(ViewAnimation animation)
    {
    }

    public final void onAnimationStart(ViewAnimation animation)
    {
    	// Reveals the layer PrivacyViewShowListener hid, chosen by the same isShowingCover flag.
    	if(launcher.isShowingCover)
        	launcher.appsCustomizeHost.getContent().setVisibility(View.VISIBLE);
        else
        	launcher.contentView.setVisibility(View.VISIBLE);
        // Modal mode stays on from the start of the animation until onAnimationEnd turns it off.
        launcher.isInModalMode = true;
    }

    final Launcher launcher;
}
