package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.phone.ulauncher.pro.no.ad.R;

final class Launcher$42 implements Runnable {
    
    Launcher$42(Launcher launcher) {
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
