package com.zenlanor.cma.icon;

/** A view holding many app icons that reloads them when the icon theme changes. */
public interface IconLoader {
    void loadIcon(IconLoadCallback callback, IconRequest request);
}
