package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
        String saved = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE)
                .getString("downBubbleSet_theme", "");
        int count = TextUtils.isEmpty(saved) ? 0 : saved.split(",").length;
        bubble.setText(count > 0 ? String.valueOf(count) : "");
        bubble.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
