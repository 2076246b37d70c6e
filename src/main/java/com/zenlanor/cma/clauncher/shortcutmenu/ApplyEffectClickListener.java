/*
 * Applies an effect item tapped in the shortcut menu: it moves the highlight colour from the
 * previously selected label to the tapped one, stores the item key in preferences and posts an
 * ApplyEffectRunnable on the panel's handler. The panel fields selectedEffect and effectBusy are
 * shared state that decide whether a tap is taken.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.elegant.tracking.AnalyticsEvents;

final class ApplyEffectClickListener implements View.OnClickListener {
    final ShortcutMenu panel;
    private ShortcutItem item;

    ApplyEffectClickListener(ShortcutMenu shortcutMenu, ShortcutItem item) {
        this.panel = shortcutMenu;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Re-tapping the label already selected, or tapping while effectBusy is set, changes
        // nothing.
        if (this.panel.selectedEffect == v) {
            return;
        }

        if (this.panel.effectBusy) {
            return;
        }

        if (!(v instanceof TextView)) {
            return;
        }

        if (item == null || TextUtils.isEmpty(item.key)) {
            return;
        }

        this.panel.switchTextColor((TextView) v, item.selectedColor);
        // selectedEffect is read without a null check, so the panel must have set it before the
        // first tap; its old colour is restored only when its tag is a ShortcutItem.
        Object oldTag = this.panel.selectedEffect.getTag();
        if (oldTag != null && oldTag instanceof ShortcutItem) {
            ShortcutItem oldItem = (ShortcutItem) this.panel.selectedEffect
                    .getTag();
            this.panel.switchTextColor(this.panel.selectedEffect,
                    oldItem.normalColor);
        }
        this.panel.selectedEffect = (TextView) v;
        AppPrefs.getInstance().setEffectKey(item.key);
        this.panel.handler.post(new ApplyEffectRunnable(panel));
        AnalyticsEvents.getInstance().logEvent("widget_effect_apply");
    }
}
