package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The dock under the pages: one row of cells, the all-apps button in the middle. */
public class Hotseat extends FrameLayout {
    private final CellLayout layout;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new CellLayout(context);
        layout.setGridSize(LauncherModel.HOTSEAT_CELLS, 1);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CellLayout getLayout() {
        return layout;
    }
}
