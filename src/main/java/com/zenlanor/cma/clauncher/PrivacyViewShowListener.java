package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.ViewAnimation;
import com.zenlanor.cma.ViewAnimationListener;

final class PrivacyViewShowListener implements ViewAnimationListener {
    
    PrivacyViewShowListener(Launcher launcher)
    {
    	this.launcher = launcher;
    }

    /**
     * Modal mode holds only for the length of the animation. The icon cache is cleared here and
     * reloaded when PrivacyViewHideListener ends.
     */
    public final void onAnimationStart(ViewAnimation animation)
    {
        launcher.privacyView.setVisibility(View.VISIBLE);
        launcher.isInModalMode = true;
        Launcher.clearIconCache();
    }

    public final void onAnimationRepeat(ViewAnimation animation)
    {
    }

    public final void onAnimationEnd(ViewAnimation animation)
    {
        // Hides whichever layer is underneath; PrivacyViewHideListener shows the same one again,
        // chosen by the same isShowingCover flag.
        if(launcher.isShowingCover)
        	launcher.appsCustomizeHost.getContent().setVisibility(View.INVISIBLE);
        else
        	launcher.contentView.setVisibility(View.GONE);
        launcher.isInModalMode = false;
        launcher.appsPagedView.refreshPages();
    }

    public final void onAnimationCancel(ViewAnimation animation)
    {
    }

    final Launcher launcher;
}
