package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;

/** The themes of one category (extra "category"), as a theme grid under the store's title bar. */
public class ThemeDetailsActivity extends BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        String category = getIntent().getStringExtra("category");
        setTitle(category);
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.content_container, ThemeTopTabFragment.newInstance(category == null ? "" : category))
                .commit();
    }
}
