package com.zenlanor.elegant.theme.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items of the store; lists hand it new data through appendData/updateStatus. */
public abstract class BaseThemeAdapter<T> extends BaseAdapter {
    protected ArrayList<T> items = new ArrayList<T>();

    public void appendData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Takes over what changed in the given list (by default: the list itself). */
    public void updateStatus(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
