/*
 * A folder-name field that reports a released Back key to its callback before the input method
 * sees it. The event still goes on to the default handling afterwards.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** The folder-name field; Back while typing is reported to its callback. */
public class FolderEditText extends EditText {
    private OnEditCallback callback;

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditCallBack(OnEditCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release is reported, so one press gives one onEditCancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callback != null) {
            callback.onEditCancel();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
