package com.zenlanor.cma.clauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.phone.ulauncher.pro.no.ad.R;

/**
 * One folder's page in the folder screen: its apps on a grid in a scroll view. A tap on an app
 * starts it, a long press drags it out, a tap on the empty area closes the folder screen.
 */
public class Folder extends FrameLayout implements DropTargetHost, View.OnLongClickListener {
    static final int COLUMNS = 4;
    /** Title of a folder the user has not named. */
    public static String defaultName;

    public final FolderInfo info;
    public final FolderIcon icon;
    protected final Launcher launcher;
    protected final DragScrollView scrollView;
    private final FrameLayout scrollContent;
    private final CellLayout cellLayout;
    public final GestureDetector touchHandler;

    public Folder(Launcher launcher, FolderInfo info, FolderIcon icon) {
        super(launcher);
        if (defaultName == null) {
            defaultName = launcher.getString(R.string.folder_name);
        }
        this.launcher = launcher;
        this.info = info;
        this.icon = icon;
        scrollView = new DragScrollView(launcher, null);
        scrollView.setFolder(this);
        scrollContent = new FrameLayout(launcher);
        cellLayout = new CellLayout(launcher);
        cellLayout.setOnClickListener(null);
        cellLayout.setClickable(false);
        cellLayout.setBackgroundDrawable(null);
        scrollContent.addView(cellLayout);
        scrollView.addView(scrollContent);
        addView(scrollView);
        touchHandler = new GestureDetector(launcher, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (Folder.this.launcher.folderRootLayout != null) {
                    Folder.this.launcher.folderRootLayout.close(true);
                    return true;
                }
                return false;
            }
        });
        bind();
    }

    /** Puts the folder's apps on the grid again, a row of four at a time. */
    public void bind() {
        CellLayoutChildren children = cellLayout.getChildrenLayout();
        children.removeAllViews();
        int rows = Math.max(1, (info.contents.size() + COLUMNS - 1) / COLUMNS);
        cellLayout.setGridSize(COLUMNS, rows);
        cellLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                rows * getResources().getDimensionPixelSize(R.dimen.folder_cell_height)));
        AppIconCache cache = LauncherApplication.getInstance().iconCache;
        for (int i = 0; i < info.contents.size(); i++) {
            BubbleTextView v = new BubbleTextView(launcher);
            v.applyFromShortcutInfo(info.contents.get(i), cache);
            v.setOnClickListener(launcher);
            v.setOnLongClickListener(this);
            cellLayout.addViewToCellLayout(v, i % COLUMNS, i / COLUMNS, 1, 1);
        }
    }

    public CellLayout getFolderCellLayout() {
        return cellLayout;
    }

    /** A drag started from this folder is going on. */
    public boolean isDragging() {
        DragController dc = launcher.dragController;
        return dc != null && dc.isDragging() && dc.getDragObject().host == this;
    }

    /** The grid scrolled; nothing here moves with it. */
    public void onScrollViewChanged(int l, int t, int oldl, int oldt, int scrollYOffset) {
    }

    @Override
    public boolean onLongClick(View v) {
        if (launcher.dragController == null || launcher.dragController.isDragging()) {
            return false;
        }
        scrollView.enableDrag();
        launcher.dragController.startDrag(v, v.getTag(), scrollView, this);
        return true;
    }
}
