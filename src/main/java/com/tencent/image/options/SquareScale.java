/*
 * Cuts a centred square on the shorter side of a bitmap by drawing it, scaled, into a new square
 * bitmap. It has no parameters, so its key is the hash of "56@#".
 */
package com.tencent.image.options;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 矩形中点截取缩放
 */
public class SquareScale extends BaseBitmapOption {

    public SquareScale() {
        super(TYPE_SQUARE_SCALE);
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        Bitmap ret = null;
        if (input != null) {
            int h = input.getHeight();
            int w = input.getWidth();
            // With the shorter side as both targets the scale is exactly 1, so the result is the
            // middle min(w, h) square of the input.
            ret = scaleCenterCrop(input, Math.min(h, w), Math.min(h, w));
        }
        return ret;
    }

    @Override
    protected String getCustomParamsKey() {
        return null;
    }

    @Override
    public boolean isArgb() {
        return true;
    }

    /**
     * 把图片进行截取，使其成为 targetWidth x targetHeight 的图片
     *
     * @param source       原 Bitmap
     * @param targetWidth  新 Bitmap 的宽
     * @param targetHeight 新 Bitmap 的高
     */
    private Bitmap scaleCenterCrop(Bitmap source, int targetWidth, int targetHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float xScale = (float) targetWidth / sourceWidth;
        float yScale = (float) targetHeight / sourceHeight;
        // Taking the larger ratio makes the scaled image cover the whole target, and left and top
        // split the excess evenly between both ends.
        float scale = Math.max(xScale, yScale); // 保证缩放后的宽高都不小于 targetWidth 和 targetHeight

        // 源图片要乘以此 scale 才会在目标图片中合适
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // A 300x500 source with a 300x300 target gives scale 1, left 0 and top -100, so source
        // rows 100..399 land in dest.
        float left = (targetWidth - scaledWidth) / 2;
        float top = (targetHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // dest takes the source's config, unlike SquareOptionA's mirror step, which always uses
        // ARGB_8888.
        Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }
}
