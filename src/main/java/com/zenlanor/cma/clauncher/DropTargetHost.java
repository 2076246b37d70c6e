package com.zenlanor.cma.clauncher;

/** The container an item is being dragged over: the desktop, or an open folder. */
public interface DropTargetHost {
}
