/*
 * Turns a bitmap into a wide strip. scaleCenterCrop first cuts a centred square on the shorter
 * side, then mirror places a flipped, dimmed copy of that square on each side of it.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class SquareOptionA extends BaseBitmapOption {

    public SquareOptionA() {
        super(TYPE_SQUARE_A);
    }

    @Override
    protected String getCustomParamsKey() {
        return null;
    }

    @Override
    public boolean isArgb() {
        return true;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        Bitmap ret = null;
        if (input != null) {
            int h = input.getHeight();
            int w = input.getWidth();
            // Both targets are the shorter side, so the scale works out to 1 and the longer side
            // is trimmed equally at both ends.
            ret = scaleCenterCrop(input, Math.min(h, w), Math.min(h, w));
            ret = mirror(ret);
        }
        return ret;
    }

    /**
     * 把图片进行截取，使其成为 targetWidth x targetHeight 的图片
     */
    private Bitmap scaleCenterCrop(Bitmap source, int targetWidth, int targetHeight) {
        // A 400x300 source with a 300x300 target gives xScale 0.75, yScale 1 and scale 1, so left
        // is -50 and the outer 50 columns fall outside dest.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float xScale = (float) targetWidth / sourceWidth;
        float yScale = (float) targetHeight / sourceHeight;
        float scale = Math.max(xScale, yScale); // 保证缩放后的宽高都不小于 targetWidth 和 targetHeight

        // 源图片要乘以此 scale 才会在目标图片中合适
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        float left = (targetWidth - scaledWidth) / 2;
        float top = (targetHeight - scaledHeight) / 2;

        // A null source rect draws the whole source into targetRect, and the canvas clips whatever
        // lies outside dest.
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * 生成三倍宽的图片：中间为原图，两侧为镜像图，镜像部分使用 LightingColorFilter 调暗
     */
    private Bitmap mirror(Bitmap input) {
        Matrix matrix = new Matrix();
        // The flip is horizontal; createBitmap applies it to produce the copy drawn on both sides.
        matrix.preScale(-1f, 1f);
        Bitmap inputWithoutLeft = Bitmap.createBitmap(input, 0, 0,
                input.getWidth(), input.getHeight(), matrix, false);

        // The result is three times as wide, so a 300x300 square becomes 900x300, always in
        // ARGB_8888.
        Bitmap mirrored = Bitmap.createBitmap(3 * input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mirrored);

        Paint paint = new Paint();
        int rgb = 0xCC;
        // The filter multiplies each RGB channel by 0xCC/255 (about 0.8) and adds 1 to blue,
        // leaving alpha unchanged, which dims the side copies.
        paint.setColorFilter(new LightingColorFilter(rgb << 16 | rgb << 8 | rgb, 1));

        canvas.drawBitmap(inputWithoutLeft, 0, 0, paint);
        // The centre copy is drawn with no paint, so it keeps its original colours.
        canvas.drawBitmap(input, input.getWidth(), 0, null);
        canvas.drawBitmap(inputWithoutLeft, 2 * input.getWidth(), 0, paint);

        return mirrored;
    }
}
