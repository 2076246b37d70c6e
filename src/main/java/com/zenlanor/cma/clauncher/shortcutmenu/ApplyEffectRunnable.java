/*
 * Sets the page-transition effect on the workspace and previews it. apply keeps one PageEffect per
 * workspace in a view tag and registers it as a scroll listener, so each scroll reruns transform
 * on every page. run applies the saved key, then scrolls away and back through the menu's handler
 * while effectBusy is set.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.clauncher.Workspace;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Applies the saved page-transition effect to the workspace, then shows it once by moving to the
 * next page and back; the menu ignores other effect taps until that is over.
 */
public final class ApplyEffectRunnable implements Runnable {
    static final int PREVIEW_MS = 700;
    private final ShortcutMenu menu;

    ApplyEffectRunnable(ShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        final Workspace workspace = menu.launcher.getWorkspace();
        if (workspace == null) {
            return;
        }
        apply(workspace, AppPrefs.getInstance().getEffectKey());
        final int page = workspace.getCurrentPage();
        if (!menu.isShown() || workspace.getPageCount() < 2) {
            return;
        }
        menu.effectBusy = true;
        // Goes right unless already on the last page: with 3 pages and page 2 current, it snaps to
        // page 1.
        workspace.snapToPage(page + 1 < workspace.getPageCount() ? page + 1 : page - 1);
        menu.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                workspace.snapToPage(page);
                menu.effectBusy = false;
            }
        }, PREVIEW_MS);
    }

    /** Sets the effect the pages follow while the workspace scrolls. */
    public static void apply(ViewGroup workspace, String key) {
        // Unregisters the previous effect first, or both would keep transforming the pages.
        PageEffect old = (PageEffect) workspace.getTag(R.id.workspace_page_effect);
        if (old != null) {
            workspace.getViewTreeObserver().removeOnScrollChangedListener(old);
        }
        PageEffect effect = new PageEffect(workspace, key);
        workspace.setTag(R.id.workspace_page_effect, effect);
        workspace.getViewTreeObserver().addOnScrollChangedListener(effect);
        // Transforms the pages at once instead of waiting for a scroll.
        effect.onScrollChanged();
    }

    /** Turns, fades or zooms each page by its distance from the screen (-1 left .. 1 right). */
    static final class PageEffect implements ViewTreeObserver.OnScrollChangedListener {
        final ViewGroup workspace;
        final String key;

        PageEffect(ViewGroup workspace, String key) {
            this.workspace = workspace;
            // A null key becomes "default", which, like any unknown key, matches no branch in
            // transform and leaves the pages untransformed.
            this.key = key == null ? "default" : key;
        }

        @Override
        public void onScrollChanged() {
            int w = workspace.getWidth();
            for (int i = 0; i < workspace.getChildCount(); i++) {
                View page = workspace.getChildAt(i);
                // A page with left 2160, scroll 1080 and width 1080 gets p = 1; the page on screen
                // gets 0.
                float p = w == 0 ? 0 : (page.getLeft() - workspace.getScrollX()) / (float) w;
                transform(page, Math.max(-1f, Math.min(1f, p)));
            }
        }

        void transform(View page, float p) {
            // Every property is reset first, so switching effects leaves nothing of the last one
            // behind.
            page.setRotationY(0);
            page.setRotation(0);
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight() / 2f);
            if ("cube".equals(key)) {
                page.setCameraDistance(page.getWidth() * 8f);
                // Pages on the left hinge on their right edge and pages on the right on their left
                // edge, so p = -0.5 turns a page -45 degrees about the shared edge.
                page.setPivotX(p < 0 ? page.getWidth() : 0);
                page.setRotationY(90f * p);
            } else if ("rotate".equals(key)) {
                page.setPivotY(page.getHeight());
                page.setRotation(20f * p);
            } else if ("fade".equals(key)) {
                page.setAlpha(1f - Math.abs(p));
            } else if ("zoom".equals(key)) {
                page.setScaleX(1f - 0.25f * Math.abs(p));
                page.setScaleY(1f - 0.25f * Math.abs(p));
            }
        }
    }
}
