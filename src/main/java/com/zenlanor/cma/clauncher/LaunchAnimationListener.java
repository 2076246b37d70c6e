package com.zenlanor.cma.clauncher;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.ViewAnimation;
import com.zenlanor.cma.ViewAnimationListenerAdapter;

/**
 * Listener for an app launch animation. At the start it lets the icon text wrap, blanks the title
 * and marks the launcher busy. At the end or on cancel it restores the title and single-line text,
 * makes the view visible and opaque again and clears busy. savedText carries the title between
 * these callbacks.
 */
final class LaunchAnimationListener extends ViewAnimationListenerAdapter {

    LaunchAnimationListener(Launcher launcher, View view, View titleView) {
        this.launcher = launcher;
        this.view = view;
        this.titleView = titleView;
    }

    public final void onAnimationCancel(ViewAnimation animation) {
        launcher.busy = false;
        if (view instanceof BubbleTextView)
            ((BubbleTextView) view).setSingleLine(true);
        // The title is restored only if savedText is non-empty, so a title that was empty at the
        // start stays blank.
        if (titleView instanceof TextView && !TextUtils.isEmpty(savedText)) {
            ((TextView) titleView).setText(savedText);
            // Clearing savedText stops a later end or cancel callback from writing the title a
            // second time.
            savedText = null;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0F);
        view.clearAnimation();
    }

    public final void onAnimationStart(ViewAnimation animation) {
        if (view instanceof BubbleTextView)
            ((BubbleTextView) view).setSingleLine(false);
        if (titleView instanceof TextView) {
            // The current title is kept so that end or cancel can put it back after it is blanked.
            savedText = ((TextView) titleView).getText();
            ((TextView) titleView).setText("");
        }
        launcher.busy = true;
    }

    public final void onAnimationEnd(ViewAnimation animation) {
        if (view instanceof BubbleTextView)
            ((BubbleTextView) view).setSingleLine(true);
        if (titleView instanceof TextView && !TextUtils.isEmpty(savedText)) {
            ((TextView) titleView).setText(savedText);
            savedText = null;
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0F);
        view.clearAnimation();
        // busy is cleared only after the view has been reset.
        launcher.busy = false;
    }

    final Launcher launcher;
    final View view;
    final View titleView;
    CharSequence savedText;
}
