/*
 * Settings screen where a seek bar picks an icon-size level while up to eight app previews show
 * icons at that size. On create, a background thread collects apps whose shortcut key is in an
 * allowed list: first from workspace and hotseat cells and folders, then from the full app list.
 * It then posts the binding of the preview slots to the UI thread. Each progress change recomputes
 * the scale with AppUtils.getIconScale and resizes every preview image to iconSize * scale. OK
 * saves the level and signals the launcher with MSG_ICON_SIZE; cancel and back only finish.
 * previewViews is guarded by its own lock because the loader thread fills it, the UI thread reads
 * it and onDestroy clears it.
 */
package com.zenlanor.cma.clauncher.settings;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.AppPrefs;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.AllAppsList;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.ApplicationEntry;
import com.zenlanor.cma.clauncher.CellLayoutChildren;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.FolderInfo;
import com.zenlanor.cma.clauncher.ItemInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.WallpaperUtils;
import com.zenlanor.cma.theme.BlurBitmapProvider;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.shortcuts.ShortcutStore;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdjustIconSizeActivity extends CmaActivity implements
    View.OnClickListener, ProgressListener {
  ScaleSeekBar seekBar;

  /**
   * Base icon size in pixels from app_icon_size. Preview images are this size times scale.
   */
  private int iconSize;
  /**
   * Scale for the current level, set in onProgressChanged before any preview resize.
   */
  float scale;
  /**
   * Shortcut keys a preview app must have; apps without one of these keys are never shown.
   */
  List<String> allowedNames = new ArrayList<String>();
  ArrayList<AppInfo> previewItems = new ArrayList<AppInfo>();

  final ArrayList<View> previewViews = new ArrayList<View>();
  /**
   * Stays -1 until the first onProgressChanged, which lets that initial call skip analytics.
   */
  private int selectedLevel = -1;
  /**
   * Level loaded at creation; OK compares against it to log whether the size changed.
   */
  private int savedProgress;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.adjust_icon_size);

    findViewById(R.id.preview_cancel).setOnClickListener(this);
    findViewById(R.id.preview_ok).setOnClickListener(this);
    findViewById(R.id.back_button).setOnClickListener(this);

    seekBar = (ScaleSeekBar) findViewById(R.id.seek_bar);
    allowedNames.add("email");
    allowedNames.add("dial");
    allowedNames.add("camera");
    allowedNames.add("calculator");

    allowedNames.add("calendar");

    allowedNames.add("clock");

    allowedNames.add("beautify");
    allowedNames.add("gallery");
    allowedNames.add("setting");

    allowedNames.add("browser");
    allowedNames.add("music");
    allowedNames.add("video");
    allowedNames.add("people");

    // Loading runs off the UI thread; loadPreviewItems posts its own binding back.
    new Thread(new Runnable() {
      @Override
      public void run() {
        loadPreviewItems();
      }
    }).start();
    
    // The fallback cast requires the current theme to implement BlurBitmapProvider.
    Drawable bg = WallpaperUtils.getBlurredWallpaper(this);
    if(bg == null){
      Bitmap bitmap = ((BlurBitmapProvider) ThemeManager.getCurrentTheme()).getBlurBitmap(getApplication());
      bg = new BitmapDrawable(bitmap);
    }
    findViewById(R.id.bg_blur).setBackgroundDrawable(bg);

    seekBar.setProgressListener(this);
    
    iconSize = getResources().getDimensionPixelOffset(R.dimen.app_icon_size);
    int progress = AppPrefs.getInstance().getIconSizeLevel();
    this.savedProgress  = progress;
    // Called directly so scale is set before any preview is bound. Because selectedLevel is still
    // -1, no analytics event is logged. The preview slots may still be empty here, so
    // bindPreviewViews resizes them again after binding.
    onProgressChanged(progress);
    seekBar.setProgress(progress);
  }

  private void addPreviewItem(AppInfo item) {
    // Keys are compared ignoring case, so "Camera" and "camera" count as one entry; an app found
    // in both passes is added once.
    boolean canAdd = true;
    for (AppInfo presentApp : previewItems) {
      if (presentApp.appKey.equalsIgnoreCase(item.appKey)) {
        canAdd = false;
      }
    }
    if (canAdd) {
      previewItems.add(item);
    }
  }

  /**
   * collects up to eight matching apps from the workspace, hotseat and app
   * list, then binds them to the preview views
   */
  @SuppressWarnings("unchecked")
  private void loadPreviewItems() {
    // First pass: apps placed on the workspace and hotseat, including folder contents, stopping
    // once eight are collected.
    if (Launcher.getInstance() != null && Launcher.getInstance().getWorkspace() != null) {
      for (CellLayoutChildren children : Launcher.getInstance().getWorkspace()
          .getWorkspaceAndHotseatCellLayoutChildren()) {
        if (previewItems.size() >= 8) {
          break;
        }
        for (int i = 0; i < children.getChildCount() && previewItems.size() < 8; i++) {
          Object tag = children.getChildAt(i).getTag();
          if (tag instanceof AppInfo) {
            String key = ((AppInfo) tag).appKey;
            if (!TextUtils.isEmpty(key) && allowedNames.contains(key)) {
              addPreviewItem((AppInfo) tag);
              if (previewItems.size() >= 8) {
                break;
              }
            }
          } else if (tag instanceof FolderInfo && ((FolderInfo) tag).contents != null) {
            // The break below only leaves this folder; the enclosing loop condition then stops at
            // eight.
            for (AppInfo info : ((FolderInfo) tag).contents) {
              String key = info.appKey;
              if (!TextUtils.isEmpty(key) && allowedNames.contains(key)) {
                addPreviewItem(info);
                if (previewItems.size() >= 8) {
                  break;
                }
              }
            }
          }
        }
      }
    }
    // Second pass, only when fewer than eight were found. It maps each installed app's package and
    // class to a shortcut key and has no cap, so the list can grow past eight.
    if (previewItems.size() < 8) {
      List<ItemInfo> allItems = (List<ItemInfo>) AllAppsList.getAll();
      ArrayList<ApplicationEntry> apps = new ArrayList<ApplicationEntry>();
      for (ItemInfo item : allItems) {
        if (item instanceof ApplicationEntry) {
          apps.add((ApplicationEntry) item);
        }
      }
      for (ApplicationEntry app : apps) {
        String key = ShortcutStore.INSTANCE.findShortcutName(app.getPackageName(), app.getClassName());
        if (!TextUtils.isEmpty(key) && allowedNames.contains(key)) {
          AppInfo info = new AppInfo(app);
          info.appKey = key;
          addPreviewItem(info);
        }
      }
    }
    // The eight fixed preview slots, in order; slot i shows previewItems entry i.
    View app0 = findViewById(R.id.app0);
    View app1 = findViewById(R.id.app1);
    View app2 = findViewById(R.id.app2);
    View app3 = findViewById(R.id.app3);
    View app4 = findViewById(R.id.app4);
    View app5 = findViewById(R.id.app5);
    View app6 = findViewById(R.id.app6);
    View app7 = findViewById(R.id.app7);
    synchronized (previewViews) {
      previewViews.add(app0);
      previewViews.add(app1);
      previewViews.add(app2);
      previewViews.add(app3);
      previewViews.add(app4);
      previewViews.add(app5);
      previewViews.add(app6);
      previewViews.add(app7);
    }
    // View.post runs the binding on the UI thread; the launcher's mainHandler is used instead when
    // the launcher exists.
    if (Launcher.getInstance() != null && Launcher.getInstance().mainHandler != null) {
      Launcher.getInstance().mainHandler.post(new Runnable() {
        @Override
        public void run() {
          bindPreviewViews();
        }
      });
    } else {
      seekBar.post(new Runnable() {
        @Override
        public void run() {
          bindPreviewViews();
        }
      });
    }
  }

  private void bindPreviewViews() {
    if (!isFinishing() && !isDestroyed()) {
      // Each slot is a quarter of the screen wide, with a 264:290 width-to-height ratio. A
      // 1080-pixel screen gives 270 wide and 270 * 290 / 264 = 296 high after integer division.
      int width = AppUtils.getScreenWidth(this) / 4;
      int height = width * 290 / 264;
      // Clamped because the second loading pass can collect more than eight apps.
      int count = previewItems.size() > 8 ? 8 : previewItems.size();
      synchronized (previewViews) {
        for (int i = 0; i < count; i++) {
          AppInfo info = previewItems.get(i);
          View v = previewViews.get(i);
          ((ImageView) v.findViewById(R.id.img_preview))
              .setImageBitmap(info.getIcon(LauncherApplication.getInstance().iconCache));
          ((TextView) v.findViewById(R.id.text_preview)).setText(info.title);
          View textView = v.findViewById(R.id.text_preview);
          int topOffset = getResources()
              .getDimensionPixelSize(R.dimen.app_icon_small_top_offset);
          textView.setPadding(textView.getPaddingLeft(), topOffset, textView.getPaddingRight(),
              textView.getPaddingBottom());
        }
        // All eight slots get the same size, whether or not an app was bound to them.
        for (View v : previewViews) {
          ViewGroup.LayoutParams lp = v.getLayoutParams();
          lp.width = width;
          lp.height = height;
          v.setLayoutParams(lp);
        }
      }
      // Applies the current scale to the newly bound images.
      updatePreviewSizes();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.back_button: {
      AnalyticsEvents.getInstance().logEvent( "laun_set_change_icon_size_notchange");
      finish();
      break;
    }

    case R.id.preview_cancel: {
      AnalyticsEvents.getInstance().logEvent(
          "laun_set_change_icon_size_notchange");
      AnalyticsEvents.getInstance().logEvent( "change_icon_click_cancel");
      finish();
      break;
    }

    case R.id.preview_ok: {
      
      // The level is saved before the launcher is told, which happens only when a launcher
      // instance and its handler exist.
      AppPrefs.getInstance().setIconSizeLevel(seekBar.getProgress());
      if(Launcher.getInstance() != null && Launcher.getInstance().mainHandler != null ) {
        Launcher.getInstance().mainHandler.sendEmptyMessage(Launcher.MSG_ICON_SIZE);
      }

      int progress = seekBar.getProgress();

      if (progress != savedProgress) {
        AnalyticsEvents.getInstance().logEvent(
            "laun_set_change_icon_size_change");
      }
      AnalyticsEvents.getInstance().logEvent( "change_icon_click_ok");
      finish();
      break;
    }

    }
  }

  @Override
  public final void onProgressChanged(int progress) {
    // firstChange is true only for a real change after setup. The initial call with -1 logs
    // nothing, moving from 2 to 3 logs mid_big, and reporting 3 again logs nothing.
    boolean firstChange = true;
    if (selectedLevel == -1 || progress == selectedLevel) {
      firstChange = false;
    }
    selectedLevel = progress;
    // The switch below names levels 0 to 4. Other values still set the scale but log nothing.
    scale = AppUtils.getIconScale(progress);
    updatePreviewSizes();
    if (firstChange) {
      switch (progress) {
      case 0:
        AnalyticsEvents.getInstance().logEvent(
            "change_icon_click_small");
        break;
      case 1:
        AnalyticsEvents.getInstance().logEvent(
            "change_icon_click_mid_small");
        break;
      case 2:
        AnalyticsEvents.getInstance().logEvent(
            "change_icon_click_default");
        break;
      case 3:
        AnalyticsEvents.getInstance().logEvent(
            "change_icon_click_mid_big");
        break;
      case 4:
        AnalyticsEvents.getInstance().logEvent(
            "change_icon_click_big");
        break;
      }
    }
  }

  final void updatePreviewSizes() {
    synchronized (previewViews) {
      for (View v : previewViews) {
        View imgView = v.findViewById(R.id.img_preview);
        ViewGroup.LayoutParams lp = imgView.getLayoutParams();
        // Images stay square; with iconSize 144 and scale 1.2 the cast truncates 172.8 to 172.
        lp.width = (int) (iconSize * scale);
        lp.height = lp.width;
        imgView.setLayoutParams(lp);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // bindPreviewViews checks isDestroyed, so a bind posted after destroy does nothing.
    synchronized(previewViews){
      previewViews.clear();
    }
  }
}
