package com.tencent.image.processing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tencent.image.processing.alpha.AlphaSource;

import com.tencent.qqmusiccar.v2.transformations.internal.FastBlur;

/**
 * Crops and blurs of the image options; each returns a new bitmap and leaves the input as it is.
 */
public class ImageProcessor {

    /** The region ({@code x}, {@code y}, {@code width}, {@code height}) of the bitmap, kept within it. */
    public static Bitmap cropBitmap(Bitmap input, int x, int y, int width, int height) {
        x = Math.max(0, Math.min(x, input.getWidth() - 1));
        y = Math.max(0, Math.min(y, input.getHeight() - 1));
        width = Math.max(1, Math.min(width, input.getWidth() - x));
        height = Math.max(1, Math.min(height, input.getHeight() - y));
        return Bitmap.createBitmap(input, x, y, width, height);
    }

    /** The bitmap scaled to {@code width} x {@code height} and blurred. */
    public static Bitmap createBlurredBitmap(Bitmap input, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(input, Math.max(1, width), Math.max(1, height), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        return FastBlur.blur(scaled, 16, true);
    }

    /**
     * A background of {@code width} x {@code height}: the bitmap's centre cut to that ratio, scaled
     * down, blurred and darkened so that text stays readable on it.
     */
    public static Bitmap createBackgroundBlur(Bitmap input, int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        int w = input.getWidth();
        int h = input.getHeight();
        int cutW = w;
        int cutH = (int) ((long) w * height / width);
        if (cutH > h) {
            cutH = h;
            cutW = (int) ((long) h * width / height);
        }
        Bitmap cut = cropBitmap(input, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
        // Blurring a quarter-size copy gives the same look for a sixteenth of the work.
        Bitmap small = createBlurredBitmap(cut, Math.max(1, width / 4), Math.max(1, height / 4));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.argb(0x66, 0, 0, 0));
        return out;
    }

    /** The bitmap's centred square, scaled to {@code height} x {@code height}. */
    public static Bitmap createCenterAlbumBitmap(Bitmap input, int height) {
        int side = Math.min(input.getWidth(), input.getHeight());
        Bitmap square = cropBitmap(input, (input.getWidth() - side) / 2, (input.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, Math.max(1, height), Math.max(1, height), true);
    }

    /**
     * The bitmap's centred square as a circle inside a round board of {@code boardColor}, the
     * board showing {@code deltaBoardRadius} pixels around the picture, which is drawn at the
     * alpha source's opacity (fully opaque without one).
     */
    public static Bitmap createAlphaCircle(Bitmap input, int deltaBoardRadius, int boardColor, AlphaSource alphaSource) {
        int side = Math.min(input.getWidth(), input.getHeight());
        Bitmap square = cropBitmap(input, (input.getWidth() - side) / 2, (input.getHeight() - side) / 2, side, side);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float center = side / 2f;
        Paint board = new Paint(Paint.ANTI_ALIAS_FLAG);
        board.setColor(boardColor);
        canvas.drawCircle(center, center, center, board);

        float innerRadius = Math.max(0f, center - Math.max(0, deltaBoardRadius));
        Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas pictureCanvas = new Canvas(picture);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        pictureCanvas.drawCircle(center, center, innerRadius, mask);
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pictureCanvas.drawBitmap(square, 0, 0, mask);

        Paint alpha = new Paint(Paint.FILTER_BITMAP_FLAG);
        float opacity = alphaSource != null ? alphaSource.getAlpha() : 1f;
        alpha.setAlpha(Math.round(Math.max(0f, Math.min(1f, opacity)) * 255));
        canvas.drawBitmap(picture, 0, 0, alpha);
        return out;
    }
}
