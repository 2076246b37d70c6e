// Stand-in for the recommend service (recommended apps, a server-side service like the ads). The
// service is not rebuilt: load answers the listener at once with the items a test has set, else none.
package com.zenlanor.cma.recommend;

import java.util.ArrayList;
import java.util.List;

public final class RecommendService {
    private static final List<RecommendItem> items = new ArrayList<RecommendItem>();

    private RecommendService() {
    }

    /** For tests only: the items the next loads bring. */
    public static void setItems(List<RecommendItem> list) {
        items.clear();
        items.addAll(list);
    }

    public static void load(RecommendListener listener) {
        listener.onItemsLoaded(new ArrayList<RecommendItem>(items));
    }
}
