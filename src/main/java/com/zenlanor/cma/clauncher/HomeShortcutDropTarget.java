package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "To home" target: an app dragged from all apps (or, for the secondary one, out of a folder) is
 * put on the desktop. In hide mode it is the "hide" target: the app goes to the hidden apps.
 */
public class HomeShortcutDropTarget extends TextView implements DropTarget {
    public boolean secondary;
    private boolean hideStatus;
    private Launcher launcher;

    public HomeShortcutDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        dragController.addDropTarget(this);
    }

    public void setHideStatus(boolean hide) {
        hideStatus = hide;
    }

    /** The bar hands itself in; the target needs nothing of it. */
    public void setDropTargetBar(DropTargetBar bar) {
    }

    /** "To home" and "hide" take apps dragged from all apps; the secondary one, apps out of a folder. */
    private boolean accepts(Object info) {
        if (secondary) {
            return info instanceof AppInfo && ((AppInfo) info).container >= 0;
        }
        return Launcher.isAllAppsDrag(info);
    }

    @Override
    public void onDrop(DragObject source, Object dragInfo) {
        setVisibility(accepts(dragInfo) ? VISIBLE : GONE);
    }

    @Override
    public void onDragStop() {
    }

    @Override
    public boolean completeDrop(DragObject d) {
        if (launcher == null || getVisibility() != VISIBLE || !accepts(d.dragInfo)) {
            return false;
        }
        if (hideStatus) {
            launcher.hideApp((AppInfo) d.dragInfo);
        } else if (secondary) {
            launcher.moveToDesktop((AppInfo) d.dragInfo);
        } else {
            launcher.addAppToDesktop((AppInfo) d.dragInfo);
        }
        return true;
    }
}
