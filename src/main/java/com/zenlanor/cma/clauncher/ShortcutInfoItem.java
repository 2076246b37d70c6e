package com.zenlanor.cma.clauncher;

/** A shortcut made by another app through the system shortcut picker. */
public class ShortcutInfoItem extends ShortcutInfo {
}
