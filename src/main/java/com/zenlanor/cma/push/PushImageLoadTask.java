package com.zenlanor.cma.push;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.image.loader.ImageLoader;
import com.phone.ulauncher.pro.no.ad.R;

/**
 * Runs on the launcher's main handler and picks the path. With no icon it goes to the big-picture
 * notification. Otherwise the icon loads first and PushIconCallback handles the banner.
 */
final class PushImageLoadTask implements Runnable {
    final PushDispatchTask parent;

    PushImageLoadTask(PushDispatchTask outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        Context context = parent.context;
        PushPayload payload = parent.payload;

        if (TextUtils.isEmpty(payload.icon)) {
            // no icon: show the banner directly
            PushBannerCallback callback = new PushBannerCallback(payload, context);

            if (!TextUtils.isEmpty(payload.banner)) {
                ImageLoader.with(context).load(payload.banner).into(callback);
            } else {
                // Neither icon nor banner is set, so the bundled big image is used without any
                // load.
                payload.bannerBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_push_big);
                PushNotifier.showBigPictureNotification(context, payload);

            }
        } else {
            PushIconCallback callback = new PushIconCallback(payload, context);

            if (!TextUtils.isEmpty(payload.icon)) {
                ImageLoader.with(context).load(payload.icon).into(callback);
            }
        }
    }
}
