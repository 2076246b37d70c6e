/*
 * Receives the result of the banner load. It writes the bitmap into the shared payload and then
 * hands that payload to PushNotifier.showBigPictureNotification, so a notification follows whether
 * the load succeeds or fails.
 */
package com.zenlanor.cma.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.image.loader.ImageCallback;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Banner-only path. Both outcomes end in a big-picture notification. A failed load substitutes the
 * bundled big image so the notification still shows.
 */
final class PushBannerCallback implements ImageCallback {
    final PushPayload payload;
    final Context context;

    PushBannerCallback(PushPayload payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification banner download finish");
        // Stored before the call because showBigPictureNotification reads the banner from the
        // payload.
        payload.bannerBitmap = bitmap;
        PushNotifier.showBigPictureNotification(context, payload);
    }

    @Override
    public final void onFailed() {
        Log.d(PushNotifier.TAG,
                "showMiPushNotification banner download failed");
        // The big default image is used here; the small-layout paths use default_push_small
        // instead.
        payload.bannerBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.default_push_big);

        PushNotifier.showBigPictureNotification(context, payload);
    }
}
