package com.tencent.qqmusiccar.v2.utils.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

public class BitmapOptionUtil {

    /**
     * Extracts the colour palette of the bitmap in the background; the listener gets it (null if
     * it could not be generated) on the main thread.
     */
    public static void getPalette(@NonNull Bitmap bitmap, @NonNull Palette.PaletteAsyncListener listener) {
        Palette.from(bitmap).generate(listener);
    }
}
