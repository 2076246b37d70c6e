/*
 * Full-screen folder browser: every launcher folder is a page of a ViewPager, with a tab strip
 * above it for switching and an edit bar for renaming the current folder. open() and close() move
 * the view between visible and gone, and fade the container, title strip and folder icons in or
 * out. While open, the view holds a blurred wallpaper listener, which close() removes. An envelope
 * ad area scales out when a swipe passes its midpoint and scales back in 300 ms after the pager
 * settles; the adShown flag keeps the two animations in step. Views are looked up in
 * onFinishInflate, so every other method needs inflation to be complete first.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.view.OnTabClickListener;
import com.zenlanor.cma.clauncher.view.PagerSlidingTabStrip;
import com.zenlanor.cma.util.SizeFormatter;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.phone.ulauncher.pro.no.ad.R;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;

/**
 * Full-screen container that shows all folders as pages of a pager with a tab strip,
 * lets the user rename the current folder and hosts the envelope ad area.
 */
public class FolderRootLayout extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener, OnTabClickListener {

    /**
     * Parts of the envelope ad that resetAnimationState puts back to their resting translation,
     * scale and alpha.
     */
    private FrameLayout envelopeContainer;
    private ImageView envelopeHeart;
    private ImageView envelopeShadow;
    private FrameLayout starContainer;

    /**
     * Scale animators for the ad area; each is cancelled before a new one starts, so the two never
     * drive the scale at the same time.
     */
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    private ImageView starLeft1;
    private ImageView starLeft2;
    private ImageView starRight1;
    private ImageView starRight2;
    private ImageView starRight3;
    FrameLayout adLayout;
    private View adClickArea;

    /**
     * Fade animator on the whole container, shared by open and close; each one cancels a running
     * instance before starting its own.
     */
    private Animator titleAnimator;

    /**
     * Index of the selected page, or -1 until a page has been selected after inflation.
     */
    int currentPage = -1;
    Launcher launcher;

    View blurBackground;
    /**
     * the root view holding the folder pages
     */
    ViewGroup folderContainer;
    /**
     * the name edit text view
     */
    FolderEditText nameEdit;

    /**
     * button that confirms the edited folder name
     */
    private Button addButton;
    /**
     * the edit container, include button ane edit text view
     */
    private LinearLayout editContainer;

    private Button menuButton;
    /**
     * the strip's container
     */
    private ViewGroup tabStripContainer;
    /**
     * True between enterEditMode and exitEditMode; close uses it to drop an unfinished rename.
     */
    public boolean isEditing;
    /**
     * called to open or close the virtual keyboard
     */
    private InputMethodManager inputMethodManager;

    /**
     * The adapter's folders list is the single source of pages; refreshFolders rebuilds it, and
     * every page index here is read against it.
     */
    FolderPagerAdapter adapter;
    ViewPager pager;
    PagerSlidingTabStrip tabStrip;

    /** Main-thread handler used to schedule the delayed show of the ad layout */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is cast to Launcher, so this view must be inflated by a Launcher or construction
     * throws ClassCastException.
     */
    public FolderRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.launcher = (Launcher) context;

    }

    /**
     * Swaps the tab strip for the edit bar and puts the current page's title into the field, with
     * the cursor at its end. The keyboard is forced up with both a toggle and showSoftInput.
     */
    public final void enterEditMode() {
        isEditing = true;
        nameEdit.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        inputMethodManager.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
        tabStripContainer.setVisibility(View.GONE);
        editContainer.setVisibility(VISIBLE);

        nameEdit.setBackgroundResource(R.drawable.folder_edit_text_bg);
        addButton.setBackgroundResource(R.drawable.folder_button_ok_selector);

        // 10 dp of horizontal padding on each side, converted to pixels for the current screen
        // density.
        final int padding = AppUtils.dpToPx(10);
        nameEdit.setPadding(padding, 0, padding, 0);

        nameEdit.setCursorVisible(true);
        nameEdit.setText(adapter.getPageTitle(pager.getCurrentItem()));
        // Moves the cursor to the end of the text so typing appends to the existing title.
        Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
    }


    /**
     * Wires the pager, adapter, tab strip, edit bar and ad views. The ad layout's bottom margin is
     * raised by the navigation bar height.
     */
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        final Context context = getContext();

        // The root itself serves as the folder container, so showing or hiding folderContainer
        // shows or hides this whole view.
        folderContainer = this;
        pager = (ViewPager) folderContainer.findViewById(R.id.folder_view_pager);
        pager.setOverScrollMode(OVER_SCROLL_NEVER);

        menuButton = (Button) folderContainer.findViewById(R.id.folder_menu_btn);

        tabStrip = (PagerSlidingTabStrip) folderContainer.findViewById(R.id.folder_view_tab_strip);

        blurBackground = folderContainer.findViewById(R.id.folder_bg_blur);

        // The adapter must be set before tabStrip.setViewPager, because the strip builds its tabs
        // from the pager's adapter.
        adapter = new FolderPagerAdapter(this);
        pager.setAdapter(adapter);

        tabStrip.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	// Only the middle of a swipe counts: with positionOffset 0.10 or 0.90 nothing
            	// happens, but at 0.50 a visible, shown ad is shrunk away.
            	if (positionOffset>0.15F && positionOffset<0.85F){
            		// The pending show is removed first, so the ad cannot pop back in while this
            		// close animation runs.
            		if (adLayout.getVisibility() == View.VISIBLE && adShown){
                        handler.removeCallbacks(showRunnable);
                        resetAnimationState();
                        // Scaling pivots at half the width and 70% of the height, matching the
                        // pivot of the open animation in showRunnable.
                        adLayout.setPivotX(0.5F * adLayout.getWidth());
                        adLayout.setPivotY(0.7F * adLayout.getHeight());
                        closeAnimator = ValueAnimator.ofFloat(1f, 0.0f);
                        closeAnimator.setDuration(200).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float scale = (Float) animation.getAnimatedValue();
                                adLayout.setScaleX(scale);
                                adLayout.setScaleY(scale);
                            }
                        });
                        closeAnimator.start();
                        adShown = false;
                        
                    }
            	}
            
            }

            // Unselects every folder, selects the new one and shows its name in the edit field.
            // Selections that arrive while closed, or with an index past the adapter's count, are
            // ignored.
            @Override
            public void onPageSelected(final int position) {
                if (!isOpen || position >= pager.getAdapter().getCount()) {
                    return;
                }
                // The bound check covers a list that shrank in refreshFolders after currentPage
                // was stored.
                if (currentPage != -1 && currentPage < adapter.folders.size()) {
                    ((FolderExtend) adapter.folders.get(currentPage)).onUnselected();
                }
                for (Folder fi : adapter.folders) {
                    ((FolderExtend) fi).onUnselected();
                }
                ((FolderExtend) adapter.folders.get(position)).onSelected();
                currentPage = position;

                // A folder that still has the default name shows the hint string instead of the
                // raw default title.
                if (adapter.folders.get(position).info.title.equals(Folder.defaultName)) {
                    nameEdit.setText(R.string.folder_hint_text); 
                } else {
                    nameEdit.setText(adapter.folders.get(position).info.title);
                }
                
                // A swipe is logged only while the container is visible.
                if (folderContainer.getVisibility() == View.VISIBLE) {
                    AnalyticsEvents.getInstance().logEvent("folder_swipe");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Each time the pager settles, the show is rescheduled 300 ms later; removing it
                // first leaves at most one pending.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(showRunnable);
                    handler.postDelayed(showRunnable, 300);
                }
            }
        });

        tabStrip.setOnClickTabListener(this);

        menuButton.setOnClickListener(this);


        nameEdit = (FolderEditText) folderContainer.findViewById(R.id.folder_name);

        addButton = (Button) folderContainer.findViewById(R.id.add_btn);

        // Edit text callback
        nameEdit.setEditCallBack(new OnEditCallback() {


        });

        // The Done key on the keyboard reaches onEditorAction, which saves the name.
        nameEdit.setOnEditorActionListener(this);

        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commitFolderName();
            }

        });
        
        tabStripContainer = (ViewGroup)folderContainer.findViewById(R.id.tab_strip_container);
        editContainer = (LinearLayout)folderContainer.findViewById(R.id.edit_container);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


        // The ad views are looked up inside adLayout, except the star container, which is searched
        // from the root.
        adLayout = (FrameLayout)this.findViewById(R.id.evenlope_ad_layout);

        envelopeContainer = (FrameLayout)adLayout.findViewById(R.id.evenlope_container);

        envelopeHeart = (ImageView)adLayout.findViewById(R.id.evenlope_heart);

        envelopeShadow = (ImageView)adLayout.findViewById(R.id.evenlope_shadow);
        adClickArea = adLayout.findViewById(R.id.evenlope_ad_click_area);
        adClickArea.setOnClickListener(this);
        
        

        starContainer = (FrameLayout)this.findViewById(R.id.evenlope_star_container);
        starLeft1 = (ImageView)adLayout.findViewById(R.id.evenlope_star_l1);
        starLeft2 = (ImageView)adLayout.findViewById(R.id.evenlope_star_l2);
        starRight1 = (ImageView)adLayout.findViewById(R.id.evenlope_star_r1);
        starRight2 = (ImageView)adLayout.findViewById(R.id.evenlope_star_r2);
        starRight3 = (ImageView)adLayout.findViewById(R.id.evenlope_star_r3);



        // A nonzero navigation bar height is added to the ad's existing bottom margin so the ad
        // sits above the bar.
        int adMargin = launcher.getNavigationBarHeight();
        if (adMargin != 0){
        	  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)adLayout.getLayoutParams();
        	  layoutParams.bottomMargin += adMargin;
        	  adLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Shows the folder pages with the given folder selected. A second call while already open does
     * nothing beyond a possible refresh of the folder list.
     */
    public final void open(Folder folder) {
        // if there are more items than folders, refresh folders
        if(Launcher.sItemsById.size() > adapter.folders.size()) {
            refreshFolders();
        }
        if (!this.isOpen) {
            this.isOpen = true;
            // isOpen is set before anything else, because onPageSelected ignores page changes
            // while it is false.
            Launcher.clearIconCache();

            applyBlurWallpaper();

            showTitleAnimation();

            // Cancelling a running close fade fires its listener, which sets the container GONE;
            // visibility is therefore restored at the end of this method, after the cancel.
            if (titleAnimator != null && titleAnimator.isStarted()) {
                titleAnimator.cancel();
                folderContainer.clearAnimation();
            }

            // Fades the container from fully transparent to opaque over 250 ms, slowing toward the
            // end.
            this.titleAnimator = ObjectAnimator.ofFloat(folderContainer, "alpha", 0.0F, 1.0F);

            this.titleAnimator.setDuration(250L);
            this.titleAnimator.setInterpolator(new DecelerateInterpolator());
            this.titleAnimator.start();

            // check if we can open specified folder.
            int index = adapter.folders.indexOf(folder);
            // A folder missing from the list leaves the pager on whatever page it was on.
            if (index != -1) {
                // load specified folder view
                if(index == pager.getCurrentItem()){
                    ((FolderExtend) adapter.folders.get(index)).onSelected();
                }else {
                    // If the folder is already the current item, setCurrentItem fires no page
                    // change, so onSelected is called directly above; otherwise onPageSelected
                    // selects it.
                    pager.setCurrentItem(index, false);
                }

                tabStrip.refreshTabs();

                playIconAnimations((FolderExtend) adapter.folders.get(index));
            }

            // Set last, so that a GONE from a just-cancelled close animation cannot hide the
            // container again.
            folderContainer.setVisibility(View.VISIBLE);

        }
    }
    
    /**
     * Hides the folder view, animated only when isAnimation is true and the current page has
     * icons; otherwise it is hidden at once. A rename in progress is dropped without saving.
     */
    public final void close(boolean isAnimation) {
        if (isOpen) {
            if (isEditing) {
                exitEditMode(false);
            }

            isOpen = false;
            // Undoes the clearIconCache done by open.
            Launcher.reloadIconCache();
            // Pairs with the addListener in applyBlurWallpaper, so blur updates stop while closed.
            LiveWallpaperUtils.removeListener(wallpaperListener);
            if (!adapter.folders.isEmpty() && isAnimation) {
                boolean hasAnimation = false;
                // Only the visible page's icons play the hide animation; other pages are simply
                // hidden.
                final FolderExtend folder = (FolderExtend) adapter.folders.get(pager.getCurrentItem());
                if (folder != null && folder.getFolderCellLayout() != null) {
                    final CellLayoutChild container = folder.getFolderCellLayout().getChildrenLayout();
                    if (container != null && container.getChildCount() != 0) {
                        AccelerateInterpolator interpolator = new AccelerateInterpolator();
                        for (int i = 0; i < container.getChildCount(); i ++) {
                            View child = container.getChildAt(i);
                            if (child instanceof BubbleTextView) {
                                ((BubbleTextView) child).playHideAnimation(interpolator);
                            }
                        }
                        hasAnimation = true;
                    }
                }

                // With no icon animation to wait for, the strip and container are hidden without a
                // fade.
                if (hasAnimation) {
                    hideTitleAnimation();

                    if (titleAnimator != null && titleAnimator.isStarted()) {
                        titleAnimator.cancel();
                        folderContainer.clearAnimation();
                    }

                    titleAnimator = ObjectAnimator.ofFloat(folderContainer, "alpha", 1.0F, 0.0F);
                    titleAnimator.setDuration(250L);
                    titleAnimator.setInterpolator(new AccelerateInterpolator());
                    // GONE is set both on end and on cancel, so a cancelled fade does not leave a
                    // half-transparent container visible.
                    titleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            folderContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            folderContainer.setVisibility(View.GONE);
                        }

                    });

                    titleAnimator.start();

                } else {
                    folderContainer.setVisibility(View.GONE);
                }
            } else {
                folderContainer.setVisibility(View.GONE);
            }

            // Every folder is unselected on close, whichever path hid the container.
            for (Folder fi : adapter.folders) {
                ((FolderExtend) fi).onUnselected();
            }

            this.launcher.showOverlay();
            isOpen = false;
        }
    }

    /**
     * Puts the blurred wallpaper behind the pages and subscribes to wallpaper changes until close.
     * When no blurred drawable is available, a translucent black fill is used instead.
     */
    private void applyBlurWallpaper() {
        Drawable blurWallpaper = LiveWallpaperUtils.getBlurDrawable(this.launcher);

        LiveWallpaperUtils.addListener(wallpaperListener);

        this.wallpaper = blurWallpaper;
        if (wallpaper != null) {
            blurBackground.setBackgroundDrawable(wallpaper);
        } else {
            blurBackground.setBackgroundColor(Color.parseColor("#50000000"));
        }

        launcher.fadeOutOverlay();
    }

    /**
     * Fetches the new blurred drawable in the calling thread and posts it to blurBackground, so
     * the background changes on the view's UI thread. A null drawable keeps the old background.
     */
    private WallpaperChangeListener wallpaperListener = new WallpaperChangeListener() {
        
        @Override
        public void onWallpaperChanged() {
            if(blurBackground == null) {
                return;
            }
            final Drawable drawable = LiveWallpaperUtils.getBlurDrawable(launcher);
            if(drawable != null) {
                blurBackground.post(new Runnable() {

                    @Override
                    public void run() {
                        blurBackground.setBackgroundDrawable(drawable);
                    }
                });
            }
            
        }
    };

    /**
     * Current background drawable; setWallpaper recycles it when it is a BlurredWallpaperDrawable
     * being replaced.
     */
    private Drawable wallpaper;

    protected boolean isOpen;

    /**
     * Rebuilds the page list from the launcher's folder icons in comparator order, then refreshes
     * the adapter and the tabs.
     */
    public final void refreshFolders() {
        runOrPost(new Runnable() {
                public void run() {
                    adapter.folders.clear();
                    for (FolderIcon folder : launcher.getFolderIcons()) {
                        adapter.folders.add(folder.folder);
                    }
                    // Sorting fixes page order, so page indices follow folderComparator rather
                    // than icon order.
                    Collections.sort(adapter.folders, LauncherModel.folderComparator);
                    // The adapter is notified before the tabs are refreshed, so the strip rebuilds
                    // against the new page set.
                    adapter.notifyDataSetChanged();
                    tabStrip.refreshTabs();
                }
            }
        );
    }


    // On the UI thread the list is rebuilt at once, so open() finds the folder in it.
    private void runOrPost(Runnable r) {
        // Work posted from other threads runs on this view's UI thread, so the folder list is only
        // changed there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * Called when a tab is tapped; the pager scrolls to that page with its default smooth scroll.
     */
    @Override
    public final void setCurrentPage(int pos) {
        pager.setCurrentItem(pos);
    }



    /**
     * Only the menu button id is handled; it opens the current folder's menu, and does nothing
     * when no folders exist.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.folder_menu_btn) {
            if(adapter.folders.size() == 0) {
                return;
            }
            ((FolderExtend)adapter.folders.get(pager.getCurrentItem())).showMenu();
        }
    }

    /**
     * Target bounds in pixels used to choose the decode sample size in decodeWallpaper.
     */
    private static final int MAX_WIDTH = 540;
    private static final int MAX_HEIGHT = 820;
    /**
     * Sets a custom folder background. A cropped image in the image directory wins; otherwise the
     * picker's content or file Uri is decoded and a copy saved on a background thread. data must
     * be non-null when no cropped file exists.
     */
    public final void setWallpaper(Intent data) {
    	
        final File imageDir = SizeFormatter.getImageDir();
        File cropFile = new File(imageDir, "folder_root_layout.img");
        Bitmap bitmap = null;
        if (cropFile.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
            }catch(Exception | Error t) {
            
            }finally {
                // The cropped file is cleaned up in finally, whether or not its decode succeeded.
                SizeFormatter.cleanupFile(cropFile, "folder_root_layout");
            }
        } else {
            Uri imageUri = data.getData();
            if(imageUri != null && (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme()) || ContentResolver.SCHEME_FILE.equals(imageUri.getScheme()))) {
                bitmap = decodeWallpaper(imageUri);
                if(bitmap != null) {
                    final Bitmap savedBitmap = bitmap;
                    // Saving runs off the UI thread under the same name the crop path uses, and
                    // the decoded bitmap is applied without waiting for the save.
                    new Thread(new Runnable() {
                        public void run() {
                        	AppUtils.saveBitmap(imageDir.getAbsolutePath(), "folder_root_layout", savedBitmap);
                        }
                    }).start();
                }
            }
        }

        if(bitmap != null) {
            if(wallpaper != null) {
                if(wallpaper instanceof BlurredWallpaperDrawable) {
                    BlurredWallpaperDrawable lastDrawable = (BlurredWallpaperDrawable) wallpaper;
                    // The previous blurred drawable is recycled once, guarded by its recycled
                    // flag, before the new one takes its place.
                    if(!lastDrawable.recycled) {
                        lastDrawable.recycle();
                    }
                }
                wallpaper = null;
            }
    
            wallpaper = new BlurredWallpaperDrawable(bitmap);
            blurBackground.setBackgroundDrawable(wallpaper);
        } else {
            Toast.makeText(launcher, R.string.set_folder_wallpaper_fail, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Decodes the image downsampled in two passes: the first reads only the bounds, the second
     * decodes with the chosen sample size. Any exception or out-of-memory error yields null.
     */
    private Bitmap decodeWallpaper(Uri uri) {
        ContentResolver cr = launcher.getContentResolver();
        Bitmap image = null; // output image
        InputStream is = null;
        try {
            is = cr.openInputStream(uri);
            // get bitmap options
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true; // Tell the decoder to just get bounds.
            BitmapFactory.decodeStream(is, null, o); // this consumes the stream, so it is reopened below

            int height = o.outHeight;
            int width = o.outWidth;
            // Wide images are sampled by height, others by width. For example 2160x1440:
            // round(1440/820) = 2; 1080x1920: round(1080/540) = 2. A result of 2 halves each side.
            int inSampleSize = 1;
            
            // if image is too large, scale it
            if(height > MAX_HEIGHT || width > MAX_WIDTH) {
                // it is a wide image, scale by height
                if(width > height) {
                    inSampleSize = Math.round((float)height/(float)MAX_HEIGHT);
                } else {
                    // scale it by width
                    inSampleSize = Math.round((float)width/(float)MAX_WIDTH);
                }
            }

            // The same Options object is reused, now with bounds-only mode turned off so pixels
            // are decoded.
            o.inSampleSize = inSampleSize;
            o.inJustDecodeBounds = false;
            // The bounds pass consumed the stream, so it is closed and the Uri opened again.
            is.close();
            is = cr.openInputStream(uri);

            image = BitmapFactory.decodeStream(is, null, o);
            is.close();
        } catch (Exception e) {
            Log.i("app2", "getAndClipBitmap", e);
        } catch (OutOfMemoryError oom) {
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }
        // Null when the stream could not be opened or decoded.
        return image;
    }

    /**
     * commit the folder name
     * {@link #exitEditMode(boolean)}
     */
    public final void commitFolderName() {
        exitEditMode(true);
    }

    /**
     * Sets the text of the current page's tab, if the tab view is a TextView, and tells the strip
     * about the new title.
     */
    public void setCurrentFolderText(String text) {
        View childAt = tabStrip.tabsContainer.getChildAt(pager.getCurrentItem());
        if(childAt instanceof TextView) {
            ((TextView) childAt).setText(text);
            tabStrip.updateTabTitle(childAt, text);
        }
    }
    /**
     * Only the Done action is consumed; it saves the name. Other actions return false and get
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            exitEditMode(true);
            return true;
        }
        return false;
    }

    /**
     * The edit bar, including its button, is handed out as the region in which editing takes
     * place.
     */
    public View getEditTextRegion() {
        return this.editContainer;
    }

    /**
     * do exit editing mode
     *
     * @param isSave whether the edited name is saved
     */
    public final void exitEditMode(boolean isSave) {
        // Hides the keyboard and returns to the tab strip. Saving writes the text, or the default
        // name when the text is empty, to the folder and the database, then updates the current
        // tab. Cancelling puts the stored title back into the field.
        if (isEditing) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            isEditing = false;
            if (isSave) {
                String text = nameEdit.getText().toString();
                AnalyticsEvents.getInstance().logEvent("folder_edit_name");
                FolderInfo folderInfo = adapter.folders.get(pager.getCurrentItem()).info;
                // An empty name is not stored; the folder falls back to Folder.defaultName.
                if (!TextUtils.isEmpty(text)) {
                    folderInfo.setTitle(text);
                } else {
                    folderInfo.setTitle(Folder.defaultName);
                }
                LauncherModel.updateItemInDatabase(launcher, folderInfo);
                // The root takes focus back from the edit field after a save.
                requestFocus();
                isEditing = false;

                editContainer.setVisibility(View.GONE);

                // The tab shows the same value that was stored: the default name for empty text,
                // the typed text otherwise.
                View childView = tabStrip.tabsContainer.getChildAt(pager.getCurrentItem());
                if (childView instanceof TextView) {

                    if(TextUtils.isEmpty(nameEdit.getText().toString())) {
                        ((TextView)childView).setText(Folder.defaultName);
                        tabStrip.updateTabTitle(childView, Folder.defaultName);
                    } else {
                        ((TextView)childView).setText(nameEdit.getText().toString());
                        tabStrip.updateTabTitle(childView, nameEdit.getText().toString());
                    }
                }
            } else {
                // On cancel, the field shows the hint for a default-named folder and the saved
                // title for any other.
                if (adapter.folders.get(pager.getCurrentItem()).info.title.equals(Folder.defaultName)) {
                    nameEdit.setText(R.string.folder_hint_text);
                } else {
                    nameEdit.setText(adapter.folders.get(pager.getCurrentItem()).info.title);
                }
            }
            tabStripContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * play the open animation on the icons of the given folder
     * @param folderExtend
     */
    private void playIconAnimations(FolderExtend folderExtend) {
        // Plays the show animation on each icon of the folder's cell layout. Nothing happens when
        // the folder or its layout pieces are null, and children of other types are skipped.
        if(folderExtend == null || folderExtend.getFolderCellLayout() == null) {
            return;
        }
        CellLayoutChild children = folderExtend.getFolderCellLayout().getChildrenLayout();
        if(children == null) {
            return;
        }
        
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);

            if(child instanceof BubbleTextView) {
                ((BubbleTextView) child).playShowAnimation(interpolator);
            } else if(child instanceof PagedViewIcon) {
                // Icons of type PagedViewIcon use the XML show animation with the shared
                // decelerate interpolator.
                Animation an = AnimationUtils.loadAnimation(launcher, R.anim.folder_icon_show);
                an.setInterpolator(interpolator);
                child.startAnimation(an);
            }
        }
    }

    /**
     * fillAfter is false, so the strip returns to its normal state once the show animation ends.
     */
    public final void showTitleAnimation() {
        Animation folderTitleIn = AnimationUtils.loadAnimation(launcher, R.anim.folder_title_show);
        folderTitleIn.setFillAfter(false);
        tabStripContainer.startAnimation(folderTitleIn);
    }

    public final void hideTitleAnimation() {
        Animation folderTitleOut = AnimationUtils.loadAnimation(launcher, R.anim.folder_title_hide);
        // fillAfter keeps the strip in the end state of the hide animation while the container
        // fades out.
        folderTitleOut.setFillAfter(true);
        tabStripContainer.startAnimation(folderTitleOut);
    }

    /**
     * Scales the ad area from 0 to full size over 200 ms. It runs only when the ad is visible and
     * not already shown; adShown is set so that the next mid-swipe closes it.
     */
    Runnable showRunnable = new Runnable() {
        
        @Override
        public void run() {
            if (adLayout.getVisibility() == View.VISIBLE && !adShown) {
                handler.removeCallbacks(showRunnable);
                resetAnimationState();
                adLayout.setPivotX(0.5F * adLayout.getWidth());
                adLayout.setPivotY(0.7F * adLayout.getHeight());
                // Same 50% / 70% pivot as the close animation, so the ad grows from the point it
                // shrank to.
                openAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                openAnimator.setDuration(200).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float f = (Float) animation.getAnimatedValue();
                        adLayout.setScaleX(f);
                        adLayout.setScaleY(f);
                    }
                });
                openAnimator.start();
                adShown = true;
            }
        }
    };

    /**
     * True after the open scale starts, false after the close scale starts; it decides which of
     * the two animations may run next.
     */
    boolean adShown = false;
    
    /**
     * Cancels both ad animators and puts the envelope and star views back to their resting values
     * before a new scale animation starts.
     */
    final void resetAnimationState() {
        if (this.openAnimator != null) {
            this.openAnimator.cancel();
        }
        if (this.closeAnimator != null) {
            this.closeAnimator.cancel();
        }
        this.envelopeHeart.setTranslationY(0.0F);
        this.envelopeHeart.setScaleX(1.0F);
        this.envelopeHeart.setScaleY(1.0F);
        this.envelopeContainer.setTranslationY(0.0F);
        this.envelopeShadow.setScaleX(1.0F);
        // Resting star alphas differ: 1.0 for the first left and right stars, 0.5 for the second
        // ones, 0.7 for the third right star.
        this.starLeft1.setAlpha(1.0F);
        this.starLeft2.setAlpha(0.5F);
        this.starRight1.setAlpha(1.0F);
        this.starRight2.setAlpha(0.5F);
        this.starRight3.setAlpha(0.7F);
        this.starContainer.setAlpha(1.0F);
    }

}
