package com.zenlanor.cma.clauncher;

/** Hooks of a FolderEditText; each does nothing unless overridden. */
public class OnEditCallback {
    /** Back was pressed while the field had the keyboard. */
    public void onEditCancel() {
    }
}
