/*
 * Switches the shortcut menu between its widget, effect and live tabs. A tap on a different tab
 * marks only that tab selected, swaps the pager adapter, stores the last page index, restores the
 * page saved for the tab in tabPositions, updates the indicator and arrows, and slides the
 * underline. currentTab is shared panel state that turns repeat taps on the open tab into no-ops.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.animation.ObjectAnimator;
import android.view.View;

import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.phone.ulauncher.pro.no.ad.R;

final class TabClickListener implements View.OnClickListener {
    final ShortcutMenu panel;

    TabClickListener(ShortcutMenu shortcutMenu) {
        this.panel = shortcutMenu;
    }

    @Override
    public final void onClick(View v) {
        int tabId = v.getId();
        if (tabId == panel.currentTab) {
            return;
        }
        // Stored before the switch, so an unknown id returns from the default case yet still
        // becomes the current tab.
        panel.currentTab = tabId;
        // The underline target is a multiple of the tapped tab's width: 0 for widget, one width
        // for effect, two for live, e.g. a 120 px tab sends it to 240 px on the live tab.
        int translationX = v.getWidth();
        int count = 0;
        switch (tabId) {
            case R.id.shortcut_tab_widget: {
                panel.widgetTab.setSelected(true);
                panel.effectTab.setSelected(false);
                panel.liveTab.setSelected(false);
                panel.viewPager.setAdapter(panel.widgetAdapter);
                count = panel.widgetAdapter.getCount();
                // lastPosition is the index of the last page, so an empty adapter gives -1.
                panel.lastPosition = count - 1;
                translationX = 0;
                break;
            }
            case R.id.shortcut_tab_effect: {
                panel.widgetTab.setSelected(false);
                panel.effectTab.setSelected(true);
                panel.liveTab.setSelected(false);
                panel.viewPager.setAdapter(panel.effectAdapter);
                count = panel.effectAdapter.getCount();
                panel.lastPosition = count - 1;

                AnalyticsSession.getInstance().logEvent("widget_click_effict");
                AnalyticsEvents.getInstance().logEvent("widget_click_effict");
                break;
            }
            case R.id.shortcut_tab_live:
                panel.widgetTab.setSelected(false);
                panel.effectTab.setSelected(false);
                panel.liveTab.setSelected(true);
                panel.viewPager.setAdapter(panel.liveAdapter);
                count = panel.liveAdapter.getCount();
                panel.lastPosition = count - 1;
                panel.showLiveWave();

                AnalyticsSession.getInstance().logEvent("widget_click_live");
                AnalyticsEvents.getInstance().logEvent("widget_click_live");
                translationX *= 2;

                break;

            default:
                return;
        }
        // With no saved position for this tab the pager opens on page 0, and the indicator and
        // arrows use that same index.
        int index = 0;
        if (panel.tabPositions.get(tabId) != null) {
            index = panel.tabPositions.get(tabId).intValue();
        }
        panel.indicator.update(count, index);
        panel.viewPager.setCurrentItem(index);
        panel.showArrows(index);
        
        // Starts from the underline's present offset, so a slide still running from an earlier tap
        // continues from where it is.
        ObjectAnimator
				.ofFloat(panel.underline, "translationX",
						panel.underline.getTranslationX(), translationX)
				.setDuration(200).start();
    }
}
