/*
 * Runnable that shows the theme-apply failure hint; the launcher is held only as the context for
 * the toast.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.phone.ulauncher.pro.no.ad.R;

final class ThemeApplyFailToast implements Runnable {
    
    ThemeApplyFailToast(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Shows the theme-apply failure hint as a long toast.
     */
    public final void run()
    {
    	ToastUtils.show(launcher, R.string.hint_theme_apply_fail, Toast.LENGTH_LONG);
    }

    final Launcher launcher;
}
