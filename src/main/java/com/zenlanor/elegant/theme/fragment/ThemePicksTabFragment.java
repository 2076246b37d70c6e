package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.theme.adapter.ThemeListAdapter;

import java.util.List;

/** "Picks": the catalogue's themes, in file order (the adapter rotates it daily). */
public class ThemePicksTabFragment extends ThemeBaseFragment<ThemeInfoModel> {
    static final int REQUEST_TYPE = 1;

    public static ThemePicksTabFragment newInstance() {
        return new ThemePicksTabFragment();
    }

    @Override
    protected BaseThemeAdapter<ThemeInfoModel> createAdapter() {
        return new ThemeListAdapter(getActivity(), REQUEST_TYPE);
    }

    /** The catalogue's themes, their status and file taken from the provider. */
    @Override
    protected List<ThemeInfoModel> loadData() {
        return ThemeManager.getInstance().loadCatalogue(getActivity(), false);
    }
}
