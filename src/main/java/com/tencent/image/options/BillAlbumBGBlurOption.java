/*
 * Builds a blurred background of width by height from the input through
 * ImageProcessor.createBackgroundBlur. Both sizes form the cache key part, e.g. "720_400".
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.image.processing.ImageProcessor;

/**
 * 清单专辑背景模糊处理
 */
public class BillAlbumBGBlurOption extends BaseBitmapOption {
    private final int width, height;

    public BillAlbumBGBlurOption(int w, int h) {
        super(TYPE_BILLALBUM_A);
        width = w;
        height = h;
    }

    @Override
    protected String getCustomParamsKey() {
        // Both sizes shape the output, so both go into the key.
        return width + "_" + height;
    }

    @Override
    protected Bitmap doEffect(Bitmap input) {
        // A null input gives null, which BaseBitmapOption treats as no effect applied.
        if (input != null) {
            return ImageProcessor.createBackgroundBlur(input, width, height);
        }
        return null;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
