package com.zenlanor.elegant.theme;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.fragment.ThemeTopTabFragment;

/** The themes of one category (extra "category"), as a theme grid under the store's title bar. */
public class ThemeDetailsActivity extends BaseActivity {

    @Override
    public void initViews() {
        super.initViews();
        String category = getIntent().getStringExtra("category");
        setTitle(category);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, ThemeTopTabFragment.newInstance(category == null ? "" : category))
                .commit();
    }
}
