/*
 * Wraps AlertDialog.Builder. setMessage and setListener are called before show, and each show
 * builds a new dialog with OK and Cancel.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with OK and Cancel; the listener hears which one was pressed. */
public class MessageDialog {

    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final Activity activity;
    /**
     * 0 means no message was set, and show then leaves the message out.
     */
    private int messageId;
    private Listener listener;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void setMessage(int resId) {
        messageId = resId;
    }

    /**
     * The listener is read at click time, so setting or replacing it after show still takes
     * effect.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, the button only closes the dialog.
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        // Dismissing with back or outside the dialog calls neither listener method.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        builder.show();
    }
}
