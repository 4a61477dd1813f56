/*
 * Wraps a single Bitmap fixed at construction; getBitmap returns that same object every time.
 */
package com.tencent.qqmusiccommon.util.imagefilter;

import android.graphics.Bitmap;

/**
 * The picture an image filter produced.
 */
public class FilteredImage {
    private final Bitmap bitmap;

    public FilteredImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
