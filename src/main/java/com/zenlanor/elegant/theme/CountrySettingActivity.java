/*
 * Fetches the country list through ThemeManager and shows it as plain rows. The response listener
 * fills the shared codes list, and a tap reorders that list, saves it and closes the screen. The
 * ArrayAdapter reads codes directly, so changing codes and calling notifyDataSetChanged is how the
 * rows update.
 */
package com.zenlanor.elegant.theme;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.ThemeManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's country list; the country picked goes first in the saved list, and the screen closes
 * with 1110 so the store shows its first tab again.
 */
public class CountrySettingActivity extends Activity implements com.android.volley.Response.Listener<Object>, AdapterView.OnItemClickListener {
    final List<String> codes = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.store_country);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, codes);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        // This activity is the response listener, so the list stays empty until onResponse runs.
        ThemeManager.getInstance().requestCountryList(getApplicationContext(), this, false);
    }

    @Override
    public void onResponse(Object response) {
        // A missing data object or countryList array leaves the list empty rather than failing,
        // and optString turns each entry into text.
        JSONObject data = ((JSONObject) response).optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("countryList");
        codes.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            codes.add(list.optString(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the tapped code to the front while keeping the others' order: [US, DE, FR] with
        // position 2 becomes [FR, US, DE].
        codes.add(0, codes.remove(position));
        ThemeManager.getInstance().saveCountryList(this, codes);
        setResult(1110);
        finish();
    }
}
