/*
 * Switches the launcher between its normal workspace and a 3x3 grid of page thumbnails, either at
 * once or animated, depending on FeatureChecker.isAnimationEnabled(). Showing binds the grid from
 * the workspace's current page, hides the hotseat, page indicator and workspace, then starts a
 * zoom animation on that page's cell and move animations on the other cells. Hiding switches the
 * workspace to the page chosen in the grid and scales it up from that cell's rectangle to full
 * size. The static screenManagerShown flag and the ready flag gate each transition, and the public
 * entry points are synchronized on this controller.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.zenlanor.cma.CancelableTask;
import com.zenlanor.cma.anim.cell.CellAnimationGroup;
import com.zenlanor.cma.anim.cell.CellMoveAnimation;
import com.zenlanor.cma.anim.cell.CellZoomAnimation;
import com.zenlanor.cma.clauncher.Hotseat;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.ScreenNumView;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.feature.FeatureChecker;
import com.zenlanor.cma.interpolator.ZoomInterpolator;
import com.zenlanor.elegant.tracking.AnalyticsEvents;

import java.util.ArrayList;

public final class ScreenManagerController {
  /**
   * Static, so it is shared by every controller instance; animateShow sets it before any animation
   * runs, and animateHide clears it only when its scale animation ends.
   */
  public static volatile boolean screenManagerShown = false;

  /**
   * Length of the hide scale animation in milliseconds, the unit ScaleAnimation.setDuration takes.
   */
  final private int animDuration = 600;
  boolean animating = false;
  /**
   * Set only at the end of the constructor; each show and hide path checks it first and does
   * nothing while it is false.
   */
  private volatile boolean ready = false;
  /**
   * The running show zoom group. It is kept so animateHide can cancel it, and it is set back to
   * null when the group ends.
   */
  CellAnimationGroup animator;
  Hotseat hotseat;
  ScreenNumView screenNum;
  Workspace workspace;
  ScreenManagerWorkspace screenManagerWorkspace;

  Launcher launcher;
  
  /* cancelable tasks */
  public ArrayList<CancelableTask> pendingTasks= new ArrayList<CancelableTask>();

  public ScreenManagerController(Hotseat hotseat, Workspace workspace,
      ScreenNumView screenNum, ScreenManagerWorkspace screenManagerWorkspace,
      Launcher launcher) {
    this.hotseat = hotseat;
    this.workspace = workspace;
    this.screenNum = screenNum;
    this.screenManagerWorkspace = screenManagerWorkspace;
    screenManagerWorkspace.setup(this);
    this.launcher = launcher;

    this.ready = true;
    // The flag is static, so it is reset here and a new controller always starts in the hidden
    // state.
    screenManagerShown = false;
  }

  /**
   * hide the screen manager
   */
  public synchronized void hide() {
    // Restores the normal views directly, with no animation and no page switch; the grid is reset,
    // made transparent and removed from layout.
    if (this.ready) {    
      if (screenManagerShown) {
        cancelPendingTasks();
        
        hotseat.setAlpha(1.0f);
        hotseat.setVisibility(View.VISIBLE);
        screenNum.setAlpha(1.0f);
        screenNum.setVisibility(View.VISIBLE);
        workspace.setAlpha(1.0f);
        workspace.setVisibility(View.VISIBLE);
        screenManagerWorkspace.reset();
        screenManagerWorkspace.setAlpha(0f);
        screenManagerWorkspace.setVisibility(View.GONE);
        
        clearAllAnimations();
        screenManagerShown = false;
      }
    }
  }
  
  /**
   * show the screen manager
   */
  public synchronized void show() {
    // Thumbnails are refreshed on a separate thread, so this refresh may run at the same time as
    // the bindScreens call in either show path.
    final ScreenManagerWorkspace zoom = screenManagerWorkspace;
    if(zoom != null){
      new Thread(new Runnable(){
        @Override
        public void run() {
          zoom.refreshScreens();
        }
      }).start();
    }

    if (FeatureChecker.isAnimationEnabled()) {
      animateShow();
    } else {
      showImmediately();
    }
    AnalyticsEvents.getInstance().logEvent("screen_manager_show");
  }

  /**
   * Back action from the grid: makes the launcher's page indicator visible, hides the grid with or
   * without animation, then logs the click.
   */
  public synchronized void back(){
    launcher.screenNumView.setVisibility(View.VISIBLE);
    if (FeatureChecker.isAnimationEnabled()) {
      animateHide();
    } else {
      hideImmediately();
    }
    AnalyticsEvents.getInstance().logEvent("screen_manager_click_back");
  }
  
  /**
   * hide when no animation
   */
  private synchronized void hideImmediately(){
    if (this.ready) {
      if (screenManagerShown) {
        // The page last selected in the grid becomes the workspace's current page before the
        // workspace is made visible again.
        workspace.setCurScreen(screenManagerWorkspace.getCurrentPage());
        hotseat.setVisibility(View.VISIBLE);
        screenNum.setVisibility(View.VISIBLE);
        workspace.setVisibility(View.VISIBLE);
        workspace.setAlpha(1.0f);
        screenManagerWorkspace.clearAnimation();
        screenManagerWorkspace.setVisibility(View.GONE);
        screenManagerWorkspace.reset();

        clearAllAnimations();
        screenManagerShown = false;
      }
    }
  }
  
  /**
   * hide with animation
   */
  private synchronized void animateHide(){
    if (this.ready) {
      if (screenManagerShown) {
        animating = true;
        cancelPendingTasks();
        
        // Stops a show zoom that is still running; its end listener sets screenManagerShown to
        // true and would undo this hide.
        if (animator != null) {
          animator.cancel();
          animator = null;
        }
        /* find the selected cell position. */
        int pageOrder = screenManagerWorkspace.getCurrentPage();
        // Same 3-column rule as ScreenManagerCellHelper: page 4 is column 1, row 1.
        View cell = screenManagerWorkspace.cellLayout.getCellView(pageOrder % 3, pageOrder / 3);
        // No cell view for that page, so the animation is skipped and the normal views are
        // restored at once.
        if (cell == null) {
          screenManagerWorkspace.setVisibility(View.GONE);
          hotseat.setVisibility(View.VISIBLE);
          workspace.setVisibility(View.VISIBLE);
          screenNum.setVisibility(View.VISIBLE);
          screenManagerWorkspace.clearAnimation();
          screenManagerWorkspace.reset();
          
          screenManagerShown = false;
          animating = false;
          return;
        }
        int[] location = new int[2];
        cell.getLocationInWindow(location);
        int cellWidth = cell.getMeasuredWidth();
        int cellHeight = cell.getMeasuredHeight();

        int workspaceHeight = workspace.getMeasuredHeight();
        int workspaceWidth = workspace.getMeasuredWidth();

          // The pivots are fractions of the workspace size because of RELATIVE_TO_SELF. For
          // example, a 360 by 640 cell at (360, 640) in a 1080 by 1920 workspace gives pivots of
          // 1/3 and scales of 1/3, so the workspace grows from that cell's rectangle to full size.
          final float xPivot = (float) location[0] / workspaceWidth;
          final float yPivot = (float) location[1] / workspaceHeight;

          float xScale = (float) cellWidth / workspaceWidth;
          float yScale = (float) cellHeight / workspaceHeight;
          float toXScale = 1.0f, toYScale = 1.0f;
          Animation scaleAnimation = new ScaleAnimation(xScale, toXScale,
              yScale, toYScale, Animation.RELATIVE_TO_SELF, xPivot, Animation.RELATIVE_TO_SELF,
              yPivot);
          // The views are swapped only when the animation ends, so during the 600 ms both flags
          // stay true and a second call to show() returns early.
          scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              workspace.clearAnimation();
              hotseat.setVisibility(View.VISIBLE);
              workspace.setVisibility(View.VISIBLE);
              screenNum.setVisibility(View.VISIBLE);
              screenManagerWorkspace.setVisibility(View.GONE);

              screenManagerShown = false;
              animating = false;
            }
          });

          scaleAnimation.setInterpolator(new ZoomInterpolator());
          scaleAnimation.setDuration(animDuration);
          // Switches the page before the animation starts, so the view that grows is the page
          // chosen in the grid.
          workspace.setCurScreen(pageOrder);
          workspace.startAnimation(scaleAnimation);
      }
    }
  }
  
  /**
   * show immediately with no animation
   */
  private synchronized void showImmediately() {
    if (this.ready) {
      if (!screenManagerShown) {
        // If binding fails, the grid is reset and the launcher stays in normal mode with nothing
        // hidden.
        if (!screenManagerWorkspace.bindScreens(workspace.getCurrentScreen())) {
          screenManagerWorkspace.reset();
          return;
        }

        screenManagerWorkspace.setVisibility(View.VISIBLE);
        screenManagerWorkspace.setAlpha(1.0f);
        hotseat.setVisibility(View.GONE);
        // INVISIBLE, unlike GONE, keeps the workspace in layout, so its measured size stays valid
        // for the pivot and scale maths in animateHide.
        workspace.setVisibility(View.INVISIBLE);
        screenNum.setVisibility(View.GONE);

        workspace.setAlpha(0.0f);

        clearAllAnimations();
        screenManagerShown = true;
      }
    }
  }

  /**
   * show with animation
   */
  private synchronized void animateShow() {
    if (this.ready) {
      if (!screenManagerShown) {
        // Set before binding so a repeated call returns early. It is cleared again if binding
        // fails.
        screenManagerShown = true;
        cancelPendingTasks();
        
        if (!screenManagerWorkspace.bindScreens(workspace.getCurrentScreen())) {
          screenManagerWorkspace.reset();
          screenManagerShown = false;
          return;
        }

        // set screen managers visible
        final View screenManager = screenManagerWorkspace;
        final ScreenManagerCellLayout cellLayout = screenManagerWorkspace.cellLayout;
        // The workspace's current page is also the index of the grid cell that zooms.
        final int pageOrder = workspace.getCurrentScreen();

        screenManager.setVisibility(View.VISIBLE);
        screenManager.setAlpha(1.0f);
        // A height of zero means the grid has not been laid out since it became visible. Cell
        // positions would then be zero, so the zoom waits for the next global layout.
        if (screenManager.getMeasuredHeight() != 0) {
          startCellZoom(pageOrder, screenManager, cellLayout);
        } else {
          // wait for the first layout before measuring the cells
          screenManager.getViewTreeObserver().addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                  // The listener removes itself, so the zoom starts only once for this show.
                  screenManager.getViewTreeObserver()
                      .removeGlobalOnLayoutListener(this);
                  startCellZoom(pageOrder, screenManager, cellLayout);
                }
              });
        }
        screenNum.setVisibility(View.GONE);
        hotseat.setVisibility(View.GONE);
        workspace.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Builds one animation group with a zoom for the selected page's cell and a move for every other
   * cell, then starts it. If the cell layout has no children, it returns without touching animator
   * or animating.
   */
  final void startCellZoom(int pageOrder, View screenManager,
      ScreenManagerCellLayout cellLayout) {
    int count = cellLayout.getChildrenLayout().getChildCount();
    if (count == 0)
      return;
    this.animator = new CellAnimationGroup();
    animator.setOnAnimationEndListener(new CellAnimationGroup.OnAnimationEndListener() {

      @Override
      public void onAnimationEnd() {
        // When the group ends it marks the grid as shown and drops its own reference, so a later
        // animateHide has nothing to cancel.
        screenManagerShown = true;
        animating = false;
        animator = null;
      }
    });
    animator.setInterpolator(new ZoomInterpolator());
    int newWidth = screenManager.getMeasuredWidth();
    int newHeight = screenManager.getMeasuredHeight();

    int x = pageOrder % 3;
    int y = pageOrder / 3;

    View zoomCell = cellLayout.getCellView(x, y);
    /* find the zoom cell position */
    int[] position = new int[2];
    cellLayout.getCellPosition(x, y, position);

    int cellWidth = cellLayout.getCellWidth();
    int cellHeight = cellLayout.getCellHeight();
    int left = position[0];
    int top = position[1];
    int toY = 0;
    int toX = 0;
    // Screen size divided by cell size; a 1080 by 1920 grid with 360 by 640 cells gives 3.0 on
    // both axes.
    float xScale = (float) newWidth / cellWidth;
    float yScale = (float) newHeight / cellHeight;

    // toY is the free height on the far side of the selected row: below it for row 0, above it for
    // row 2, and half the leftover height for row 1. With height 1920, cell height 640 and top 0,
    // row 0 gives 1280.
    switch (y) {
    case 0:
      toY = newHeight - cellHeight - top;
      break;
    case 1:
      toY = (newHeight - cellHeight) / 2;
      break;
    case 2:
      toY = top;
      break;
    }

    // toX follows the same rule for columns: width 1080 and cell width 360 give toX = 360 for the
    // middle column.
    switch (x) {
    case 0:
      toX = newWidth - cellWidth - left;
      break;
    case 1:
      toX = (newWidth - cellWidth) / 2;
      break;
    case 2:
      toX = left;
      break;
    }
    CellZoomAnimation zoomAnimation = new CellZoomAnimation(zoomCell, xScale,
        yScale, -left, -top, cellWidth, cellHeight);
    animator.addAnimation(zoomAnimation);

    // Children are treated as page indexes in the same 3-column order. Pages with no cell view are
    // skipped, and get no animation.
    for (int i = 0; i < count; i++) {
      if (i != pageOrder) {
        // The same 3-column rule gives this page's column and row.
        int column = i % 3;
        int row = i / 3;
        View cell = cellLayout.getCellView(column, row);
        if (cell == null)
          continue;

        int curToX = 0;
        int curToY = 0;
        // A cell in the same column or row stays put on that axis. Others move by whole cell steps
        // plus toX or toY away from the selection: with x = 1, toX = 360 and cell width 360,
        // column 2 moves 720 and column 0 moves -720.
        if (column == x)
          curToX = 0;
        else if (column > x) {
          curToX = (column - x) * cellWidth + toX;
        } else {
          curToX = -toX + (column - x) * cellWidth;
        }

        if (row == y)
          curToY = 0;
        else if (row > y) {
          curToY = (row - y) * cellHeight + toY;
        } else
          curToY = -toY + (row - y) * cellHeight;

        CellMoveAnimation moveAnimation = new CellMoveAnimation(cell, curToX,
            curToY);
        animator.addAnimation(moveAnimation);
      }
    }

    animator.start();
  }
  
  /** Redraws the thumbnails while the grid is shown (ScreenManagerRefresh calls it when idle). */
  public synchronized void update() {
    if (this.ready && screenManagerShown) {
      screenManagerWorkspace.refreshScreens();
    }
  }

  /**
   * cancel the pending Tasks.
   */
  private void cancelPendingTasks(){
    // Each task is cancelled and released, then the list is emptied so none is handled twice. All
    // callers here are synchronized on this controller.
    for (CancelableTask task : pendingTasks) {
      task.cancel();
      task.release();
    }
    pendingTasks.clear();
  }
  
  /**
   * clear all animation
   */
  private void clearAllAnimations(){
    // Drops any view animation still attached to the four views, so none is left over after an
    // immediate transition.
    hotseat.clearAnimation();
    screenNum.clearAnimation();
    workspace.clearAnimation();
    screenManagerWorkspace.clearAnimation();
  }

}
