package com.zenlanor.elegant.theme.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;

import java.util.List;

/** A tab of the store: a list of T read by loadData, shown by the adapter, reloaded when selected. */
public abstract class ThemeBaseFragment<T> extends Fragment {
    protected ListView listView;
    protected BaseThemeAdapter<T> adapter;

    protected abstract BaseThemeAdapter<T> createAdapter();

    protected abstract List<T> loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.store_fragment_list, container, false);
        listView = (ListView) root.findViewById(R.id.lv_store_list);
        listView.setEmptyView(root.findViewById(R.id.tv_store_empty));
        adapter = createAdapter();
        listView.setAdapter(adapter);
        showData(loadData());
        return root;
    }

    /** Hands the list to the adapter; a theme list carries its states, so the adapter can put downloaded ones last. */
    protected void showData(List<T> data) {
        if (adapter != null) {
            adapter.appendData(data);
            adapter.updateStatus(data);
        }
    }

    public void onTabSelected() {
        showData(loadData());
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
