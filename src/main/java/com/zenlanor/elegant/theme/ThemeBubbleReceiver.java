/*
 * Updates the download count bubble each time its broadcast arrives.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.elegant.util.PreferenceUtils;

/** Shows on the bubble how many downloaded themes the user has not seen yet (downLoadBubble). */
final class ThemeBubbleReceiver extends BroadcastReceiver {
    final TextView bubble;

    ThemeBubbleReceiver(TextView bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (bubble == null) {
            return;
        }
        // The count is the size of the stored set each time, not a running total, so repeated
        // broadcasts give the same result. A count of 3 shows "3", while 0 clears the text and
        // hides the bubble.
        int count = PreferenceUtils.bubbleSet(context).size();
        bubble.setText(count > 0 ? String.valueOf(count) : "");
        bubble.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
