package com.tencent.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Hears the end of an ImageLoadRequest: the url, the size asked for and the size given (in
 * pixels of width), and the picture, null when it could not load.
 */
public interface ImageLoadCallback {
    void onImageLoadResult(String url, int nReqSize, int nRetSize, BitmapDrawable bitmapDrawable);
}
