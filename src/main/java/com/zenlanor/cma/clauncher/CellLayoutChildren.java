package com.zenlanor.cma.clauncher;

import android.content.Context;

/** The item layer of a CellLayout page; its children carry their item infos as tags. */
public class CellLayoutChildren extends CellLayoutChild {
    public CellLayoutChildren(Context context) {
        super(context);
    }
}
