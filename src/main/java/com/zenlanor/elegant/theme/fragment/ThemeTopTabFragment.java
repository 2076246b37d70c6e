/*
 * Shows the newest-first theme list, narrowed by an optional keyword kept in the fragment's
 * arguments. Both loadData and updateThemes pass their list through filter before it is shown.
 * showData empties the adapter first, so each new list replaces the old one instead of being added
 * to it.
 */
package com.zenlanor.elegant.theme.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.theme.adapter.ThemeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * "New": the catalogue's themes, newest first. A non-empty keyword keeps only the themes whose name
 * contains it or whose type is it: the category and search screens use it so.
 */
public class ThemeTopTabFragment extends ThemeBaseFragment<ThemeInfoModel> {

    public static ThemeTopTabFragment newInstance(String keyword) {
        ThemeTopTabFragment fragment = new ThemeTopTabFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    private String keyword() {
        // No arguments and no "keyword" entry both give "", which means no filtering.
        return getArguments() == null ? "" : getArguments().getString("keyword", "");
    }

    @Override
    protected BaseThemeAdapter<ThemeInfoModel> createAdapter() {
        // The request type tells the adapter which list it serves: 2 for the plain list, 3 for a
        // keyword-filtered one.
        return new ThemeListAdapter(getActivity(), TextUtils.isEmpty(keyword()) ? 2 : 3);
    }

    @Override
    protected List<ThemeInfoModel> loadData() {
        return filter(ThemeManager.getInstance().loadTopThemes(getActivity(), false));
    }

    public void updateThemes(ArrayList<ThemeInfoModel> themes) {
        showData(filter(themes));
    }

    /** Replaces the list, so that it stays newest first. */
    @Override
    protected void showData(List<ThemeInfoModel> data) {
        // The adapter can be null here, so it is checked first; clearing it means super.showData
        // fills an empty adapter.
        if (adapter != null) {
            ((ThemeListAdapter) adapter).clearThemes();
        }
        super.showData(data);
    }

    private List<ThemeInfoModel> filter(List<ThemeInfoModel> themes) {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case whatever the
        // device language is.
        String key = keyword().toLowerCase(Locale.ROOT);
        // An empty keyword or a null list comes back unchanged, null included.
        if (key.length() == 0 || themes == null) {
            return themes;
        }
        List<ThemeInfoModel> found = new ArrayList<ThemeInfoModel>();
        for (ThemeInfoModel theme : themes) {
            // && binds tighter than ||, so a theme is kept when its name contains the key or its
            // type equals it ignoring case; e.g. "dark" keeps "Dark Night" and a theme of type
            // "DARK". A null name fails only the name test.
            if (theme.name != null && theme.name.toLowerCase(Locale.ROOT).contains(key)
                    || key.equalsIgnoreCase(theme.themeType)) {
                found.add(theme);
            }
        }
        return found;
    }
}
