package com.zenlanor.cma.clauncher.settings;

/** Told the new level whenever a ScaleSeekBar moves. */
public interface ProgressListener {
    void onProgressChanged(int progress);
}
