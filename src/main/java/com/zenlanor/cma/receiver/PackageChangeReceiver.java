/*
 * Counts package removals in BrowserSettings and treats every fourth one as a chance to prompt.
 * When at least three earlier removals are counted and shouldShowPrompt allows it, the receiver
 * records the prompt time, bumps the prompt count, asks the watcher's launcher to show its
 * uninstall prompt, and resets the counter. Package-added broadcasts change nothing.
 */
package com.zenlanor.cma.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.browser.BrowserSettings;

final class PackageChangeReceiver extends BroadcastReceiver
{
  final PackageWatcher watcher;

  private PackageChangeReceiver(PackageWatcher watcher)
  {
    this.watcher = watcher;
  }

  PackageChangeReceiver(PackageWatcher watcher, byte unused)
  {
    this(watcher);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, intent.getAction()))
    {
      int removedCount = BrowserSettings.getInstance().getPackageRemovedCount();
      // With a fresh counter, removals one to three store 1, 2 and 3; the fourth reads 3 and
      // prompts. If shouldShowPrompt is false, the counter keeps climbing and the next allowed
      // removal prompts.
      if ((removedCount >= 3) && (BrowserSettings.getInstance().shouldShowPrompt()))
      {
        if (this.watcher.launcher != null)
        {
          BrowserSettings.getInstance().setLastPromptTime(System.currentTimeMillis());
          BrowserSettings.getInstance().setPromptCount(1 + BrowserSettings.getInstance().getPromptCount());
          this.watcher.launcher.showUninstallPrompt();
        }
        // The counter is reset even when launcher is null, so that prompt is skipped, not put off
        // until later.
        BrowserSettings.getInstance().setPackageRemovedCount(0);
      }
      else
      {
        BrowserSettings.getInstance().setPackageRemovedCount(removedCount + 1);
      }
      return;
    }
    TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction());
  }
}
