/*
 * Runs a bundled native program, watch_server, in the background. start() cancels any earlier
 * task, then on a worker thread kills every watch_server process under this app's uid and launches
 * a fresh one. Before launching, it picks a browser component, copies the binary from raw
 * resources into app storage the first time, and marks it executable. The process receives the
 * app's data directory, the subclass's getWatchUrl(), the browser component and "0".
 */
package com.zenlanor.cma.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.phone.ulauncher.pro.no.ad.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class UninstallWatcher
{
  /**
   * Each entry is a flattened ComponentName in "package/activity" form, checked in order; the
   * first one installed wins.
   */
  private static final String[] browserComponents = { "com.android.browser/com.android.browser.BrowserActivity", "com.google.android.browser/com.android.browser.BrowserActivity" };

  /**
   * Non-null while a run is pending or in progress; onPostExecute clears it through clearTask.
   */
  AsyncTask<Void, Void, Void> task;
  Context context;
  protected SharedPreferences preferences;

  public UninstallWatcher(Context context)
  {
    this.context = context;
    this.preferences = this.context.getSharedPreferences("install", Context.MODE_PRIVATE);
  }

  public abstract String getWatchUrl();

  public abstract int getVersionCode();

  public final void start()
  {
    // Cancelling with interruption lets a new start() replace a run that has not finished.
    if (this.task != null)
      this.task.cancel(true);
    this.task = new AsyncTask<Void, Void, Void>()
    {
      @Override
      protected Void doInBackground(Void... params)
      {
        // Killing first means that, after a run completes, at most the newly launched server
        // remains for this uid.
        killWatchServer();
        startWatchServer(UninstallWatcher.this.context, getWatchUrl());
        return null;
      }

      @Override
      protected void onPostExecute(Void result)
      {
        clearTask(UninstallWatcher.this);
      }
    };
    this.task.execute(new Void[0]);
  }

  static String findBrowserComponent(Context context)
  {
    PackageManager pm = context.getPackageManager();
    String component = null;
    int i = 0;
    // The index advances only in the catch block: getActivityInfo throws when the component is not
    // installed, moving on to the next entry, and success breaks out with that entry.
    while (i < browserComponents.length)
      try
      {
        ComponentName componentName = ComponentName.unflattenFromString(browserComponents[i]);
        pm.getActivityInfo(componentName, 0);
        component = browserComponents[i];
        break;
      }
      catch (Exception e)
      {
        i++;
      }
    if (component == null)
    {
      // fall back to whatever activity can browse the web
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      // The first match is written in the same "package/activity" form as the fixed list; with no
      // match the result stays null.
      List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if ((matches != null) && (matches.size() > 0))
      {
        ActivityInfo activityInfo = matches.get(0).activityInfo;
        component = activityInfo.packageName + "/" + activityInfo.name;
      }
    }
    return component;
  }

  // Extracts the bundled watch_server binary if needed and launches it for the given url.
  static void startWatchServer(Context context, String url)
  {
    if ((context != null) && (context.getFilesDir() != null))
    {
      // The parent of the files directory is the app's data directory, for example
      // "/data/data/<pkg>/files" gives "/data/data/<pkg>".
      String dataDir = context.getFilesDir().getParent();
      String browserComponent = findBrowserComponent(context);
      if (browserComponent == null)
      {
        Log.w("UninstallWatcher", "Can't find browser componet, return.");
      }
      else
      {
        File serverFile = context.getFileStreamPath("watch_server");
        // Extraction happens only when the file is missing; an existing file is reused as it is.
        if (!serverFile.exists())
        {
          InputStream in = null;
          FileOutputStream out = null;
          try
          {
            in = context.getResources().openRawResource(R.raw.watch_server);
            out = new FileOutputStream(serverFile);
            StreamUtils.copyStream(in, out);
          }
          catch (Exception e)
          {
            Log.w("UninstallWatcher", e);
            // A partial copy is removed, so the next start extracts the binary again.
            serverFile.delete();
          }
          finally
          {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
          }
          String serverPath = serverFile.getPath();
          try
          {
            // waitFor blocks until chmod ends, so the exec below runs with the permission already
            // applied.
            Runtime.getRuntime().exec("chmod 755 " + serverPath).waitFor();
          }
          catch (Exception e)
          {
            Log.w("UninstallWatcher", e);
          }
        }
        try
        {
          Log.d("UninstallWatcher", String.format("Start watch server with url %s", url));
          // The launched process is not waited on or tracked; killWatchServer finds it later
          // through /proc.
          Runtime.getRuntime().exec(new String[] { serverFile.getPath(), dataDir, url, browserComponent, "0" });
        }
        catch (IOException e)
        {
          Log.w("UninstallWatcher", e);
        }
      }
    }
  }

  /**
   * Runs from onPostExecute on the main thread and always returns null; only the cleared field
   * matters.
   */
  static AsyncTask clearTask(UninstallWatcher watcher)
  {
    watcher.task = null;
    return null;
  }

  // Kills every watch_server process that runs under this app's uid.
  static void killWatchServer()
  {
    File procDir = new File("/proc");
    int uid = android.os.Process.myUid();
    // Only numeric entries under /proc are process directories, and each name is a pid.
    File[] processDirs = procDir.listFiles(new FileFilter()
    {
      @Override
      public boolean accept(File file)
      {
        return file.isDirectory() && TextUtils.isDigitsOnly(file.getName());
      }
    });
    if (processDirs != null)
    {
      // String.matches requires the whole text to match, hence the trailing [\s\S]*. The status
      // text must start with a Name line containing watch_server and later have a Uid line whose
      // first value is this uid, for example "Uid:\s+10123\s+" when the uid is 10123.
      String pattern = String.format("Name:\\s+%s\\b[\\s\\S]*\\bUid:\\s+%d\\s+[\\s\\S]*", ".*watch_server.*", Integer.valueOf(uid));
      for (int i = 0; i < processDirs.length; i++)
      {
        File processDir = processDirs[i];
        int pid = Integer.parseInt(processDir.getName());
        File statusFile = new File(processDir, "status");
        boolean matches;
        // A process that exits between listing and reading, or whose status file cannot be read,
        // simply counts as no match.
        if (statusFile.exists() && statusFile.canRead())
        {
          String status = StreamUtils.readFile(statusFile.getPath());
          matches = !TextUtils.isEmpty(status) && status.matches(pattern);
        }
        else
        {
          matches = false;
        }
        if (matches)
        {
          Log.d("ProcessUtil", "Kill process " + pid);
          android.os.Process.killProcess(pid);
        }
      }
    }
  }
}
