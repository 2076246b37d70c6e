/*
 * Hosts framework preferences in a support-library fragment. onCreate builds a PreferenceManager
 * and hooks this fragment in as its click listener. onCreateView supplies a bare ListView,
 * addPreferencesFromResource inflates the screen, and onActivityCreated binds that screen to the
 * list. Resources must be added before onActivityCreated for the list to show them.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * A support-library Fragment showing an android.preference screen in the ListView
 * {@code android.R.id.list} of its view; clicks reach {@link #onPreferenceTreeClick}.
 */
public class PreferenceFragment extends Fragment
        implements PreferenceManager.OnPreferenceTreeClickListener {
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        try {
            // Package-private in the framework; the framework's own PreferenceFragment sets it.
            Method m = PreferenceManager.class.getDeclaredMethod("setOnPreferenceTreeClickListener",
                    PreferenceManager.OnPreferenceTreeClickListener.class);
            m.setAccessible(true);
            m.invoke(preferenceManager, this);
        } catch (Exception e) {
            Log.w("PreferenceFragment", "tree click listener", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // This id is what onActivityCreated looks up to find the list again.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        ListView list = root == null ? null : (ListView) root.findViewById(android.R.id.list);
        // Skipped when no resource has been added yet, which leaves the list empty.
        if (list != null && preferenceScreen != null) {
            preferenceScreen.bind(list);
        }
    }

    public void addPreferencesFromResource(int resId) {
        // The current screen is passed as the root, so a second call adds its preferences to the
        // first screen instead of replacing it.
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), resId, preferenceScreen);
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        // Null until a resource has been added.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Returning false lets the framework's default handling of the click go on.
        return false;
    }
}
