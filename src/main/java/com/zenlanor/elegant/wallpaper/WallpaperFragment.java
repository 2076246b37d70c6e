/*
 * Shows a label and a choose button for either still or live wallpapers, according to the "live"
 * argument. The button opens the platform's live wallpaper chooser, or a chooser over
 * ACTION_SET_WALLPAPER, with request code 1. An OK result for that code is announced as an
 * "apply_wallpaper" broadcast on the application's LocalBroadcastManager. The view is built in
 * onCreateView.
 */
package com.zenlanor.elegant.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;

import java.util.List;

/** The way to the system's wallpaper or live wallpaper picker; a wallpaper set there is announced as "apply_wallpaper". */
public class WallpaperFragment extends ThemeBaseFragment<Object> implements View.OnClickListener {
    public static WallpaperFragment newInstance(boolean live) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putBoolean("live", live);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean live() {
        // Missing arguments mean still wallpapers.
        return getArguments() != null && getArguments().getBoolean("live");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_fragment_wallpaper, container, false);
        ((TextView) root.findViewById(R.id.tv_wallpaper_info))
                .setText(live() ? R.string.store_wallpaper_live : R.string.store_wallpaper_static);
        Button choose = (Button) root.findViewById(R.id.btn_wallpaper_choose);
        choose.setText(live() ? R.string.store_wallpaper_choose_live : R.string.store_wallpaper_choose);
        choose.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Live wallpapers use the platform chooser directly; still wallpapers wrap
        // ACTION_SET_WALLPAPER in a chooser titled with the choose string, so the user picks the
        // app.
        Intent intent = live() ? new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                : Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getString(R.string.store_wallpaper_choose));
        try {
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 1);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a confirmed result counts; a cancelled picker sends nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The instance comes from the application context, so receivers registered on that
            // same app-wide instance hear it.
            LocalBroadcastManager.getInstance(getActivity().getApplication())
                    .sendBroadcast(new Intent("apply_wallpaper"));
        }
    }

    @Override
    protected BaseThemeAdapter<Object> createAdapter() {
        return null;
    }

    @Override
    protected List<Object> loadData() {
        return null;
    }
}
