/*
 * Moves the shortcut menu's pager one page back or forward with smooth scrolling, depending on
 * which arrow view was tapped.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

import com.phone.ulauncher.pro.no.ad.R;

final class PagerArrowClickListener implements View.OnClickListener {
    final ShortcutMenu panel;

    PagerArrowClickListener(ShortcutMenu shortcutMenu) {
        this.panel = shortcutMenu;
    }

    @Override
    public final void onClick(View v) {
        int currentItem = panel.viewPager.getCurrentItem();
        switch (v.getId()) {
        case R.id.shortcutmenu_back_icon:
            // Back stops at the first page: from page 0 a tap leaves the pager where it is.
            if (currentItem > 0) {
                panel.viewPager.setCurrentItem(currentItem - 1, true);
            }
            break;
        case R.id.shortcutmenu_forward_icon:
                panel.viewPager.setCurrentItem(currentItem + 1, true);
            break;
        }
    }
}
