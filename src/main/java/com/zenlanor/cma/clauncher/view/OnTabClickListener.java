package com.zenlanor.cma.clauncher.view;

/** Told which page a tapped tab stands for. */
public interface OnTabClickListener {
    void setCurrentPage(int position);
}
