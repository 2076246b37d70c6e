package com.zenlanor.cma.clauncher;

import android.support.v4.app.FragmentActivity;

/** Base of the launcher's screens that host support-library fragments. */
public class CmaFragmentSupportActivity extends FragmentActivity {
}
