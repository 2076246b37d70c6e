package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.TransitionInfo;

/**
 * The all-apps panel's part in the launcher's transitions: showContent when a transition into or
 * out of it starts, hideAppsContent when it ends; toWorkspace tells the direction.
 */
public interface AllAppsModeListener {
    boolean showContent(TransitionInfo info, boolean toWorkspace);

    void hideAppsContent(TransitionInfo info, boolean toWorkspace);
}
