package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.LiveWallpaperHelper;
import com.zenlanor.cma.theme.ApplyResult;
import com.zenlanor.cma.theme.IconRequest;
import com.zenlanor.cma.theme.PackageThemeSource;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeSource;
import com.zenlanor.elegant.theme.store.ThemeHistory;

final class ApplyThemeSourceTask extends ThemeApplyTask {

	ApplyThemeSourceTask(Launcher launcher, LauncherApplication launcherApplication, boolean isDialogCancelable, boolean applyLiveWallpaper, ThemeSource request, String wallpaperName) {
        super(launcherApplication, isDialogCancelable);
        this.launcher = launcher;
        this.applyLiveWallpaper = applyLiveWallpaper;
        this.request = request;
        this.wallpaperName = wallpaperName;
    }

    protected final void onPostExecute(Object result) {
        // Assumes the background step returned a non-null ApplyResult.
        ApplyResult applyResult = (ApplyResult) result;
        // A live wallpaper from the result is registered, applied and saved to prefs only when
        // applyLiveWallpaper is set.
        if (applyResult.liveWallpaper != null && applyLiveWallpaper) {
            LiveWallpaperHelper.getInstance();
        	LiveWallpaperHelper.register("livewallpager", applyResult.liveWallpaper);
        	LiveWallpaperHelper.getInstance().apply("livewallpager");
            AppPrefs.getInstance().setLiveWallpaperEnabled(true);
            AppPrefs.getInstance().setLiveWallpaper(applyResult.liveWallpaper);
        }
        launcher.removeDialog(3);
        launcher.onThemeApplyEnd();
        launcher.finishThemeApply();
        IconUtils.refresh();
        launcher.onThemeApplied();
        // Theme history is saved only for package themes and only when applyLiveWallpaper is false,
        // the opposite of the wallpaper branch.
        if ((request instanceof PackageThemeSource) && !applyLiveWallpaper) {
        	new ThemeHistory(launcher.getApplicationContext())
                    .save(((PackageThemeSource) request).getThemeName(), true);
        }
    }

    protected final void onPreExecute() {
    	try {
            // Dialog 3 pairs with removeDialog(3) in onPostExecute; a failure to show it is only
            // logged.
            launcher.showDialog(3, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        launcher.onThemeApplyStart();
    }

    protected final void applyRequest(IconRequest iconRequest) {
    	// Passes wallpaperName and applyLiveWallpaper through, where ApplyIconPackTask passes null
    	// and false.
    	launcher.applyIconRequest(this, iconRequest, wallpaperName, applyLiveWallpaper);
    }

    final boolean applyLiveWallpaper;
    final ThemeSource request;
    final String wallpaperName;
    final Launcher launcher;
}
