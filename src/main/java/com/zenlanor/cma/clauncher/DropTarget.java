package com.zenlanor.cma.clauncher;

/** Told of each drag: onDrop when an item is picked up, onDragStop when the drag ends. */
public interface DropTarget {
    void onDrop(DragObject source, Object dragInfo);

    void onDragStop();

    /** The finger was lifted over this target: true when it took the item. */
    default boolean completeDrop(DragObject d) {
        return false;
    }
}
