package com.zenlanor.cma.clauncher;

/** A view that follows a drag going on over it (e.g. scrolls while an item is held near its edge). */
public interface DragSource {
    void onDragPosition(int y, DropTargetHost host);
}
