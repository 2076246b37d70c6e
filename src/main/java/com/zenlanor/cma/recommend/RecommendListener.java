package com.zenlanor.cma.recommend;

import java.util.List;

/** Receives what a recommend load brings. */
public interface RecommendListener {
    void onLoadFailed(int code);

    void onItemsLoaded(List<RecommendItem> items);

    void onEntriesLoaded(List<RecommendEntry> entries);
}
