package com.zenlanor.elegant.theme.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter;
import com.zenlanor.elegant.widget.ThemeGallery;

/** The body of a theme's preview screen: its preview images and its name. */
public class ThemeDetailFragment extends Fragment {
    private ThemeGalleryAdapter galleryAdapter;

    /** type: the list the theme came from (291 themes, 565 wallpaper picks); it changes nothing here. */
    public static ThemeDetailFragment newInstance(int type, ThemeInfoModel theme) {
        ThemeDetailFragment fragment = new ThemeDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("theme_info", theme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_fragment_detail, container, false);
        ThemeInfoModel theme = getArguments().getParcelable("theme_info");
        ThemeGallery gallery = (ThemeGallery) root.findViewById(R.id.theme_gallery);
        galleryAdapter = new ThemeGalleryAdapter(getActivity(), theme, false, 0, 0);
        gallery.setAdapter(galleryAdapter);
        ((TextView) root.findViewById(R.id.tv_detail_name)).setText(theme.name);
        return root;
    }

    /** True when the fragment used the back press itself; it has no inner state to close. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (galleryAdapter != null) {
            galleryAdapter.release();
        }
    }
}
