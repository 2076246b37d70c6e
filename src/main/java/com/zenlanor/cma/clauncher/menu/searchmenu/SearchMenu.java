package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.AllAppsList;
import com.zenlanor.cma.clauncher.allapplist.AppListLayout;

/** Finds apps by name: type into the field, tap an app to start it. */
public class SearchMenu extends Activity {
    AppListLayout appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Searches the apps installed now.
        AllAppsList.load(this);
        appList = new AppListLayout(this, null);
        appList.setBackgroundColor(0xF0202020);
        setContentView(appList);
        appList.searchField.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
