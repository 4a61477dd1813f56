/*
 * Blurs the middle of a bitmap into a background. It crops the central half in each dimension,
 * blurs that crop into a bitmap half its size, then recycles the crop.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.image.processing.ImageProcessor;

public class GeneBgBlur extends BaseBitmapOption {
    public GeneBgBlur() {
        super(TYPE_GENE_BG_BLUR);
    }

    @Override
    protected String getCustomParamsKey() {
        return null;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            int w = input.getWidth();
            int h = input.getHeight();
            // 截取中间一半区域后再缩小一半做模糊
            Bitmap b0 = ImageProcessor.cropBitmap(input, w >> 2, h >> 2, w >> 1, h >> 1);
            if (b0 != null) {
                w = b0.getWidth();
                h = b0.getHeight();
            }
            Bitmap b1 = ImageProcessor.createBlurredBitmap(b0, w >> 1, h >> 1);

            // The crop is recycled only when it is a separate bitmap, because recycling input
            // would free the caller's bitmap.
            if (b0 != input && b0 != null && !b0.isRecycled()) {
                b0.recycle();
            }
            return b1;
        }
        return null;
    }

    @Override
    public boolean isArgb() {
        return true;
    }

}
