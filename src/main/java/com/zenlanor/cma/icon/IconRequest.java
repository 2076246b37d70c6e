package com.zenlanor.cma.icon;

import com.zenlanor.cma.clauncher.AppIconCache;
import com.zenlanor.cma.theme.ThemeSource;

/** What an icon reload works from: the reloaded icon cache and the theme now in use. */
public class IconRequest {
    public AppIconCache iconCache;
    public ThemeSource theme;
}
