/*
 * Holds one Bitmap, set in the constructor and never replaced, and hands it back unchanged.
 */
package com.tencent.qqmusiccommon.util.bitmapTmp;

import android.graphics.Bitmap;

/**
 * The picture an image filter produced.
 */
public class FilteredBitmap {
    private final Bitmap bitmap;

    public FilteredBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
