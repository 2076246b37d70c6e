package com.zenlanor.cma.theme;

/** The theme side's name for {@link com.zenlanor.cma.icon.IconLoadCallback}. */
public interface IconLoadCallback extends com.zenlanor.cma.icon.IconLoadCallback {
}
