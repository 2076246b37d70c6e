package com.zenlanor.elegant.theme.fragment;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.theme.adapter.ThemeListAdapter;

import java.util.List;

/** "Picks": every theme of the app's store, in stored order (the adapter rotates it daily). */
public class ThemePicksTabFragment extends ThemeBaseFragment<ThemeInfoModel> {
    static final int REQUEST_TYPE = 1;

    public static ThemePicksTabFragment newInstance() {
        return new ThemePicksTabFragment();
    }

    @Override
    protected BaseThemeAdapter<ThemeInfoModel> createAdapter() {
        return new ThemeListAdapter(getActivity(), REQUEST_TYPE);
    }

    @Override
    protected List<ThemeInfoModel> loadData() {
        return ThemeDataStore.queryThemes(getActivity(), null, null);
    }
}
