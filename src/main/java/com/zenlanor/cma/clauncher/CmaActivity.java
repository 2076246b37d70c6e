package com.zenlanor.cma.clauncher;

import android.app.Activity;

/** Base of the launcher's plain (non-fragment) screens. */
public class CmaActivity extends Activity {
}
