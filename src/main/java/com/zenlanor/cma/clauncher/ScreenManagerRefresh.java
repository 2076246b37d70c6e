package com.zenlanor.cma.clauncher;

final class ScreenManagerRefresh implements Runnable {

    ScreenManagerRefresh(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // The screen manager is updated only when the workspace exists, no result is awaited, it
        // is not locked, no drag is running, it is not in edit mode and no page is moving.
        if (launcher.workspace != null &&
                launcher.workspace.getCurrentPage() >= 0 &&
                !launcher.isWaitingForResult() &&
                !launcher.isWorkspaceLocked() &&
                (!launcher.dragController.isDragging()) &&
                (launcher.workspace.getChildCount() <= 0 || launcher.workspace.getChildAt(0).getWidth() != 0) &&
                !Launcher.isEditMode &&
                !launcher.workspace.isPageMoving) {
            launcher.mScreenManager.update();
        }
    }

    final Launcher launcher;
}
