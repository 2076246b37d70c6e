/*
 * Builds and shows a confirm dialog for deleting a theme. Callers set optional title and message
 * resource ids and a callback, then call show, which builds a new AlertDialog from the current
 * fields each time. The Delete button calls the callback's deleteTheme and Cancel only closes. The
 * constructor climbs to the topmost parent activity so the dialog has a window to attach to.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.phone.ulauncher.pro.no.ad.R;

/** Asks to confirm a theme deletion; Delete calls the callback, Cancel only closes. */
public class ThemeDeleteDialog {

    private final Context context;
    private int titleId;
    private int messageId;
    private ThemeDeleteCallback callback;
    private AlertDialog dialog;

    public ThemeDeleteDialog(Context context) {
        // An activity embedded in another (tab host, pager) has no window of its own to show on.
        while (context instanceof Activity && ((Activity) context).getParent() != null) {
            context = ((Activity) context).getParent();
        }
        this.context = context;
    }

    public void setTitle(int resId) {
        titleId = resId;
    }

    public void setMessage(int resId) {
        messageId = resId;
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setCallback(ThemeDeleteCallback callback) {
        this.callback = callback;
    }

    public void setOnConfirmListener(ThemeDeleteCallback listener) {
        setCallback(listener);
    }

    public void show() {
        // Closes a dialog still showing from an earlier show, so repeated calls through this
        // object leave at most one on screen.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Zero means unset, since 0 is never a valid resource id, so the title is simply left out.
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        builder.setPositiveButton(R.string.store_theme_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The field is read at click time, so a callback set after show still takes
                // effect; with none set, Delete only closes the dialog.
                if (callback != null) {
                    callback.deleteTheme();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.show();
    }

    public void dismiss() {
        // Does nothing before the first show or once the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
