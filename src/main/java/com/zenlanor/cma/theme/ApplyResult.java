package com.zenlanor.cma.theme;

/** Outcome of a theme or icon-pack apply. */
public class ApplyResult {
    public boolean success;
    /** Name of the live effect the theme brings, or null. */
    public String liveWallpaper;
}
