package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.AddCellLayout;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * The screen manager: thumbnails of the workspace pages (at most 9) on a 3 x 3 grid. A tap on a
 * thumbnail chooses that page and returns to the desktop on it.
 */
public class ScreenManagerWorkspace extends FrameLayout implements View.OnClickListener {
    public ScreenManagerCellLayout cellLayout;
    private ScreenManagerController controller;
    private int currentPage;

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < cellLayout.getChildCount(); i++) {
                ((ScreenManagerWorkspaceItem) cellLayout.getChildAt(i)).refresh();
            }
        }
    };

    public ScreenManagerWorkspace(Context context) {
        super(context);
    }

    public ScreenManagerWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cellLayout = (ScreenManagerCellLayout) findViewById(R.id.screen_manager_cells);
    }

    public void setup(ScreenManagerController controller) {
        this.controller = controller;
    }

    /** Redraws the thumbnails; callable from any thread, the drawing runs on the UI thread. */
    public void refreshScreens() {
        post(refreshRunnable);
    }

    /** Makes a thumbnail of each page; false when the workspace has no page to show. */
    public boolean bindScreens(int current) {
        ViewGroup workspace = controller.workspace;
        reset();
        int count = 0;
        for (int i = 0; i < workspace.getChildCount() && count < 9; i++) {
            View page = workspace.getChildAt(i);
            if (page instanceof AddCellLayout) {
                continue;
            }
            ScreenManagerWorkspaceItem item = ScreenManagerCellHelper.inflateItem(getContext());
            item.setOnClickListener(this);
            cellLayout.addView(item);
            item.bind(count, page, count == current);
            count++;
        }
        if (count == 0) {
            return false;
        }
        currentPage = Math.max(0, Math.min(current, count - 1));
        return true;
    }

    /** The page chosen in the grid. */
    public int getCurrentPage() {
        return currentPage;
    }

    public void reset() {
        removeCallbacks(refreshRunnable);
        for (int i = 0; i < cellLayout.getChildCount(); i++) {
            ((ScreenManagerWorkspaceItem) cellLayout.getChildAt(i)).recycle();
        }
        cellLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        ScreenManagerWorkspaceItem item = (ScreenManagerWorkspaceItem) v;
        for (int i = 0; i < cellLayout.getChildCount(); i++) {
            cellLayout.getChildAt(i).setSelected(cellLayout.getChildAt(i) == item);
        }
        currentPage = item.page;
        controller.back();
    }
}
