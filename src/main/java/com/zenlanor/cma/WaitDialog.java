package com.zenlanor.cma;

import android.app.ProgressDialog;
import android.content.Context;

/** Spinner dialog with a message, shown while a long task runs. */
public class WaitDialog extends ProgressDialog {
    public WaitDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }
}
