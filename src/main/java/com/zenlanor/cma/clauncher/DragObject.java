package com.zenlanor.cma.clauncher;

import android.view.View;

/** One drag: the item, the view it was picked from, the floating copy and where the finger is. */
public class DragObject {
    public int x, y;
    public Object dragInfo;
    public View originalView;
    public View dragView;
    public DragSource dragSource;
    public DropTargetHost host;
}
