/*
 * Passes each progress change straight to one ProgressListener; with none set, changes are
 * dropped.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar with five stops (levels 0..4) that reports each new level. */
public class ScaleSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private ProgressListener progressListener;

    /**
     * This is the only constructor, so the bar needs an AttributeSet argument, as layout inflation
     * supplies.
     */
    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(4);
        setOnSeekBarChangeListener(this);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress call reports its level just as a drag does.
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
