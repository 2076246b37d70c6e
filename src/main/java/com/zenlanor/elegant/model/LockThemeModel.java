package com.zenlanor.elegant.model;

/** A lock-screen theme: its app's package, opened when installed or else shown in the store. */
public class LockThemeModel {
    public String packageName;
    public String name;
}
