/*
 * Recommendation listener that acts only on loaded items: it stores the list on the launcher
 * first, then sends MSG_RECOMMEND to the launcher's main handler, so the handler finds the list
 * already set. Failures and entries are ignored.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.recommend.RecommendEntry;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendListener;

import java.util.List;

final class RecommendItemsListener implements RecommendListener {
    final Launcher launcher;
    
    RecommendItemsListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public final void onLoadFailed(int code) {
    }
    
    @Override
    public final void onItemsLoaded(List<RecommendItem> list) {
        launcher.mRecommendItems = list;
        launcher.mainHandler.sendEmptyMessage(Launcher.MSG_RECOMMEND);
    }
    
    @Override
    public final void onEntriesLoaded(List<RecommendEntry> list) {
    }
}
