// Stand-in for the obfuscated image loader's bitmap target com.e.a.au: a(Bitmap) loaded, a() failed.
package com.e.a;

import android.graphics.Bitmap;

public interface au {
    void a(Bitmap bitmap);

    void a();
}
