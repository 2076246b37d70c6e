// Stand-in for the image loader's bitmap target (com.image.loader): told once, on the main thread.
package com.image.loader;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
