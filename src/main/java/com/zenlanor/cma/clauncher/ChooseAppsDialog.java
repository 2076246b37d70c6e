/*
 * The checked array holds each row's tick state by index into apps; the multi-choice callback
 * updates it and OK turns it into the chosen list. Either button or a back press dismisses the
 * dialog, so onDismiss reaches the listener after onAppsChosen or onCancel as well.
 */
package com.zenlanor.cma.clauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;

/** The app chooser of the menu panel: tick apps, OK puts them on the desktop. */
public class ChooseAppsDialog implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private final ArrayList<ShortcutInfo> apps;
    private final boolean[] checked;
    private final AppChooseListener listener;
    private final AlertDialog dialog;

    public ChooseAppsDialog(Context context, ArrayList<ShortcutInfo> apps, AppChooseListener listener) {
        this.apps = apps;
        this.listener = listener;
        // Starts all false, and setMultiChoiceItems shows these as the initial ticks.
        checked = new boolean[apps.size()];
        CharSequence[] titles = new CharSequence[apps.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = apps.get(i).title;
        }
        dialog = new AlertDialog.Builder(context).setTitle(R.string.choose_apps_title)
                .setMultiChoiceItems(titles, checked, this)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this).create();
        dialog.setOnDismissListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        // Dismissing only when showing lets callers close it more than once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface d, int which, boolean isChecked) {
        checked[which] = isChecked;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Any button but OK counts as cancel.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            listener.onCancel();
            return;
        }
        ArrayList<ShortcutInfo> chosen = new ArrayList<ShortcutInfo>();
        // Chosen apps keep the list order. Example: apps A, B, C with B and C ticked gives [B, C];
        // none ticked gives an empty list.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                chosen.add(apps.get(i));
            }
        }
        listener.onAppsChosen(chosen);
    }

    @Override
    public void onDismiss(DialogInterface d) {
        listener.onDismiss();
    }
}
