/*
 * Task that applies or resets an icon pack. Before it runs, it shows dialog 5 and tells the
 * launcher the apply has started. In the background it marks every cached icon stale, changes the
 * icons, reloads the cache and passes an icon request to the launcher. After it finishes, it
 * removes the dialog, runs the launcher's end-of-apply steps and refreshes icons.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.text.TextUtils;

import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.cma.theme.ApplyResult;
import com.zenlanor.cma.theme.IconRequest;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeSource;

final class ApplyIconPackTask extends ThemeApplyTask {

    ApplyIconPackTask(Launcher launcher, LauncherApplication launcherApplication, String packageName, String className, String extra1, String extra2) {
        // The false goes into the same ThemeApplyTask slot where ApplyThemeSourceTask passes its
        // isDialogCancelable flag.
        super(launcherApplication, false);
        this.launcher = launcher;
        this.packageName = packageName;
        this.className = className;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    protected final Object doInBackground(Object params[]) {
        // Passes the params on as ThemeSource sources, although applyInBackground does not read
        // them.
        return applyInBackground((ThemeSource[]) params);
    }

    protected final void onPostExecute(Object result) {
    	// Removes the dialog 5 that onPreExecute showed.
    	launcher.removeDialog(5);
        launcher.onThemeApplyEnd();
        launcher.finishThemeApply();
        launcher.onThemeApplied();
        IconUtils.refresh();
    }

    protected final void onPreExecute() {
    	try
        {
            launcher.showDialog(5, null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        launcher.onThemeApplyStart();
    }

    protected final ApplyResult applyInBackground(ThemeSource... params) {
        AppIconCache iconCache = ((LauncherApplication) launcher.getApplication()).iconCache;
        // Each entry is marked stale while the entries map's lock is held.
        synchronized (iconCache.entries) {
            for (ComponentName c : iconCache.entries.keySet()) {
                iconCache.entries.get(c).stale = true;
            }
        }
        IconRequest iconRequest = new IconRequest();
        iconRequest.iconCache = iconCache;
        ThemeManager.getInstance();
        iconRequest.theme = ThemeManager.getCurrentTheme();
        // A null or empty package name resets icons to their defaults; any other name applies that
        // pack with the class name and two extras.
        if(TextUtils.isEmpty(this.packageName)) {
            IconUtils.resetIcons(launcher.getApplication());
        	} 
        	else {
        		IconUtils.applyIconPack(launcher.getApplication(), this.packageName, this.className, this.extra1, this.extra2);
        }
        // The cache is reloaded after the icons change, so the reload sees the new icons; the
        // request is applied after that.
        iconCache.reload(ShortcutStore.INSTANCE);
        applyRequest(iconRequest);

        ApplyResult result = new ApplyResult();
        // Success is reported as true whenever this point is reached; an exception thrown earlier
        // leaves the method without a result.
        result.success = true;
        return result;
    }

    protected final void applyRequest(IconRequest iconRequest) {
    	// Passes a null wallpaper name and false.
    	launcher.applyIconRequest(this, iconRequest, null, false);
    }

    final String packageName;
    final String className;
    final String extra1;
    final String extra2;
    final Launcher launcher;
}
