/*
 * Produces the centre album image for a given height through
 * ImageProcessor.createCenterAlbumBitmap. The height is the only parameter and alone forms the
 * cache key part.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.image.processing.ImageProcessor;

public class BillCenterAlbumOption extends BaseBitmapOption {

    private final int height;

    public BillCenterAlbumOption(int height) {
        super(TYPE_BILLALBUM_B);
        this.height = height;
    }

    @Override
    protected Bitmap doEffect(Bitmap input) {
        // A null input returns null without calling the processor.
        if (input != null) {
            return ImageProcessor.createCenterAlbumBitmap(input, height);
        }
        return null;
    }

    /**
     * The key is the height, so each height has its own key for TYPE_BILLALBUM_B.
     */
    @Override
    protected String getCustomParamsKey() {
        return String.valueOf(height);
    }

    @Override
    public boolean isArgb() {
        return true;
    }

}
