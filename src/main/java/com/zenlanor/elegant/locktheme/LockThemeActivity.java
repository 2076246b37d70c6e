/*
 * Shows the store's lock themes in a list with an empty-state text. Each time the screen resumes,
 * the list is rebuilt from the catalogue and handed whole to LockThemeAdapter, which replaces what
 * it showed.
 */
package com.zenlanor.elegant.locktheme;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.locktheme.click.LockThemeAdapter;
import com.zenlanor.elegant.model.LockThemeModel;
import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.ArrayList;
import java.util.List;

/** The store's lock theme tab: the lock themes of the store's catalogue (type "LOCK"). */
public class LockThemeActivity extends Activity {
    LockThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_fragment_list);
        ListView list = (ListView) findViewById(R.id.lv_store_list);
        TextView empty = (TextView) findViewById(R.id.tv_store_empty);
        empty.setText(R.string.store_lock_theme_empty);
        // The empty text takes the list's place whenever the adapter has no items.
        list.setEmptyView(empty);
        adapter = new LockThemeAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<LockThemeModel> lockThemes = new ArrayList<LockThemeModel>();
        // The list is rebuilt on every resume rather than once in onCreate, so a theme app
        // installed or removed while the screen was away shows its new state. Each catalogue entry
        // keeps only its package and name.
        for (ThemeInfoModel theme : ThemeManager.getInstance().loadCatalogue(this, true)) {
            LockThemeModel model = new LockThemeModel();
            model.packageName = theme.packageName;
            model.name = theme.name;
            lockThemes.add(model);
        }
        // updateStatus clears the adapter's items and copies this list in, so the rows always
        // match the latest catalogue.
        adapter.updateStatus(lockThemes);
    }
}
