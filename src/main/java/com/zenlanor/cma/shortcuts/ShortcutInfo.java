package com.zenlanor.cma.shortcuts;

/** A role name and the activity that fills it. */
public class ShortcutInfo {
    public String name;
    public String pkg;
    public String cls;
}
