package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlanor.cma.shortcuts.ShortcutStore;

/** The "delete" target of the drop-target bar: a desktop item dropped here is removed. */
public class DeleteDropTarget extends TextView implements DropTarget {
    private Launcher launcher;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The bar hands itself in; the target needs nothing of it. */
    public void setDropTargetBar(DropTargetBar bar) {
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Shown for items that live on the desktop, hotseat or in a folder (not the all-apps button). */
    @Override
    public void onDrop(DragObject source, Object dragInfo) {
        setVisibility(dragInfo instanceof PlacedItemInfo && !ShortcutStore.isAllAppItem(dragInfo) ? VISIBLE : GONE);
    }

    @Override
    public void onDragStop() {
    }

    @Override
    public boolean completeDrop(DragObject d) {
        if (launcher == null || getVisibility() != VISIBLE || !(d.dragInfo instanceof PlacedItemInfo)) {
            return false;
        }
        launcher.removeItem((PlacedItemInfo) d.dragInfo, d.originalView);
        d.originalView = null;
        return true;
    }
}
