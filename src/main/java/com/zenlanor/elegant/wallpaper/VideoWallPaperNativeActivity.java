package com.zenlanor.elegant.wallpaper;

/** "Mine" page of the live (video) wallpaper in use, with the way to the live wallpaper picker. */
public class VideoWallPaperNativeActivity extends WallPaperNativeActivity {

    @Override
    boolean isLive() {
        return true;
    }
}
