package com.zenlanor.cma.allapp.bottom;

/** The all-apps panel's answers to its mode menu. */
public interface BottomMenuListener {
    void showVerticalList();

    void showHorizontalList();

    void dismissMenu();
}
