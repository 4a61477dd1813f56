package com.tencent.qqmusiccar.v2.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the app; the scaling is the player effects' one.
 */
public class BitmapAlgorithms extends com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.BitmapAlgorithms {

    /**
     * Scales {@code bmp} to exactly width by height, as {@link #scaleBitmap(Bitmap, int, int)}.
     */
    public static Bitmap resize(Bitmap bmp, int width, int height) {
        return scaleBitmap(bmp, width, height);
    }
}
