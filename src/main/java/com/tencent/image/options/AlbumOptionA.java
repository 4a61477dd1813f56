/*
 * Fits a bitmap to the w0:h0 ratio while keeping its width. It either pads the height through
 * Util4File.extendHeight or keeps the top rows through ImageProcessor.cropBitmap.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.image.processing.ImageProcessor;
import com.tencent.qqmusiccommon.util.Util4File;

/**
 * 专辑大图A，按 w0:h0 的比例调整图片高度：高度不足时补齐，高度多余时从顶部截取
 */
public class AlbumOptionA extends BaseBitmapOption {
    private final int w0;
    private final int h0;

    public AlbumOptionA(int w0, int h0) {
        super(TYPE_ALBUM_A);
        this.w0 = w0;
        this.h0 = h0;
    }

    /**
     * The key holds w0 and h0, so options with different ratios get different keys.
     */
    @Override
    protected String getCustomParamsKey() {
        return w0 + "_" + h0;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        Bitmap ret = null;
        if (input != null) {
            int h1 = input.getHeight();
            int w1 = input.getWidth();
            // Integer division: with w0=16 and h0=9, a 320x200 input gives 180, so rows 0..179 are
            // kept, while a 320x160 input gets 20 rows added. A w0 of 0 throws
            // ArithmeticException, which doEffectOption turns into null.
            int predictH = w1 * h0 / w0;
            if (predictH > h1) {
                ret = Util4File.extendHeight(input, predictH - h1, -1, -1, 0);
            } else {
                ret = ImageProcessor.cropBitmap(input, 0, 0, w1, predictH);
            }
        }
        return ret;
    }

    @Override
    public boolean isArgb() {
        return true;
    }


}
