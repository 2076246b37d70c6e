package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.PrivacyCallback;
import com.zenlanor.cma.clauncher.PrivacyView;
import com.zenlanor.cma.clauncher.ShortcutInfo;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;

/**
 * Dialog 1003 of the settings: the hidden-apps PIN pad full screen. With no PIN it sets one and
 * then lists the apps to hide; with a PIN it changes it.
 */
public class SettingsDialog extends Dialog implements PrivacyCallback {
    private final PrivacyView privacyView;

    public SettingsDialog(DesktopSettings activity, ViewGroup page) {
        super(activity, R.style.privacy_dialog);
        privacyView = (PrivacyView) LayoutInflater.from(activity).inflate(R.layout.privacy_view,
                page, false);
        setContentView(privacyView);
        privacyView.setPrivacyCallback(this);
        privacyView.setCoverView(true);
    }

    /** Called before each show: starts the pad over in the mode the stored PIN calls for. */
    public void refresh() {
        privacyView.setVisibility(View.VISIBLE);
        privacyView.setMode(TextUtils.isEmpty(AppPrefs.getInstance().getPassword())
                ? privacyView.modeVerifyPassword : privacyView.modeModifyPassword);
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public boolean onPasswordVerified() {
        return false;
    }

    @Override
    public void onAppSelected(ShortcutInfo info) {
        // Here the list only chooses which apps are hidden; nothing is launched from it.
    }

    /** The ticked apps are hidden; a running launcher also redraws all apps at once. */
    @Override
    public void onAppListChanged(ArrayList<ShortcutInfo> visible, ArrayList<ShortcutInfo> hidden) {
        if (Launcher.getInstance() != null) {
            Launcher.getInstance().onAppListChanged(visible, hidden);
        } else {
            Launcher.saveHiddenApps(hidden);
        }
    }
}
