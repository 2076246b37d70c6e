package com.zenlanor.cma.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.browser.BrowserSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.elegant.tracking.ConstantsHolder;

final class PackageChangeReceiver extends BroadcastReceiver
{
  final PackageWatcher watcher;

  private PackageChangeReceiver(PackageWatcher paramPackageWatcher)
  {
    this.watcher = paramPackageWatcher;
  }

  /**
   * The byte argument is ignored; this constructor only gives package code access to the private
   * one.
   */
  PackageChangeReceiver(PackageWatcher paramPackageWatcher, byte paramByte)
  {
    this(paramPackageWatcher);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (TextUtils.equals("android.intent.action.PACKAGE_REMOVED", paramIntent.getAction()))
    {
      // Removals are counted in BrowserSettings. Starting from 0, removals one to three raise the
      // count to 3, and the fourth is the first that can reset it.
      int i = BrowserSettings.getInstance().getPackageRemovedCount();
      // If shouldShowPrompt() is false, the count keeps growing past 3 until it turns true.
      if ((i >= 3) && (BrowserSettings.getInstance().shouldShowPrompt()))
      {
        // Prompt time and count are recorded only when the watcher has a launcher, but the removal
        // count is reset either way.
        if ((Launcher) this.watcher.launcher != null)
        {
          BrowserSettings.getInstance().setLastPromptTime(System.currentTimeMillis());
          BrowserSettings.getInstance().setPromptCount(1 + BrowserSettings.getInstance().getPromptCount());
          ((Launcher) this.watcher.launcher).showUninstallPrompt();
          // value is read but not used
          int eventType = ConstantsHolder.TYPE_ONE;
        }
        BrowserSettings.getInstance().setPackageRemovedCount(0);
      }
      else
      {
        BrowserSettings.getInstance().setPackageRemovedCount(i + 1);
      }
      // value is read but not used
      int eventType = ConstantsHolder.TYPE_ONE;
      return;
    }
    // Any other action, including PACKAGE_ADDED, leaves the settings unchanged.
    TextUtils.equals("android.intent.action.PACKAGE_ADDED", paramIntent.getAction());
  }
}
