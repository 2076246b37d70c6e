// Stand-in for the obfuscated image loader com.e.a.ab: ab.a(context).a(url).a(target) is
// with(context).load(url).into(target), handed on to the com.image.loader stand-in.
package com.e.a;

import android.content.Context;
import android.graphics.Bitmap;

import com.image.loader.ImageCallback;
import com.image.loader.ImageLoader;

public final class ab {
    private final ImageLoader loader;

    private ab(ImageLoader loader) {
        this.loader = loader;
    }

    public static ab a(Context context) {
        return new ab(ImageLoader.with(context));
    }

    public Request a(String url) {
        return new Request(loader.load(url));
    }

    public static final class Request {
        private final ImageLoader.Request request;

        Request(ImageLoader.Request request) {
            this.request = request;
        }

        public void a(final au target) {
            request.into(new ImageCallback() {
                public void onLoaded(Bitmap bitmap) {
                    target.a(bitmap);
                }

                public void onFailed() {
                    target.a();
                }
            });
        }
    }
}
