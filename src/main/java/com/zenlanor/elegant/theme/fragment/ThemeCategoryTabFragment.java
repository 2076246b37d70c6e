/*
 * Lists the catalogue's theme types and opens ThemeDetailsActivity for the tapped one. loadData
 * collects each distinct, non-null theme type in the order it first appears, and the base fragment
 * shows the list through a plain text adapter. createAdapter also makes this fragment the list's
 * click listener, so listView must already be set when createAdapter is called.
 */
package com.zenlanor.elegant.theme.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/** "Category": the theme types of the catalogue; a tap lists that type's themes. */
public class ThemeCategoryTabFragment extends ThemeBaseFragment<String> implements AdapterView.OnItemClickListener {

    public static ThemeCategoryTabFragment newInstance() {
        return new ThemeCategoryTabFragment();
    }

    @Override
    protected BaseThemeAdapter<String> createAdapter() {
        listView.setOnItemClickListener(this);
        return new BaseThemeAdapter<String>() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView; otherwise a new one is
                // built.
                TextView text = view instanceof TextView ? (TextView) view : new TextView(parent.getContext());
                // 16 dp in pixels, e.g. 32 px at density 2.0; the cast drops any fraction.
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                text.setText(items.get(position));
                return text;
            }
        };
    }

    @Override
    protected List<String> loadData() {
        List<String> types = new ArrayList<String>();
        for (ThemeInfoModel theme : ThemeManager.getInstance().loadCatalogue(getActivity(), false)) {
            // The contains check keeps the list free of duplicates in first-seen order, e.g. types
            // A, B, A give [A, B].
            if (theme.themeType != null && !types.contains(theme.themeType)) {
                types.add(theme.themeType);
            }
        }
        return types;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ThemeDetailsActivity.class);
        // The item is the type string itself, passed on as the "category" extra.
        intent.putExtra("category", (String) adapter.getItem(position));
        startActivity(intent);
    }
}
