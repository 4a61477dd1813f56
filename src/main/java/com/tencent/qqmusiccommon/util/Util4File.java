package com.tencent.qqmusiccommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.tencent.qqmusiccar.v2.transformations.internal.FastBlur;

/**
 * Bitmap effects of the image options: circles (with a border), centre cuts, a blurred band and a
 * padded height. Each returns a new bitmap and leaves the input as it is.
 */
public class Util4File {

    /** The largest centred circle of the bitmap, outside it transparent. */
    public static Bitmap toCircle(Bitmap input) {
        int size = Math.min(input.getWidth(), input.getHeight());
        return drawCircle(input, size, 0, 0);
    }

    /**
     * The largest centred circle of the bitmap, shrunk by {@code borderWidth} and ringed by a
     * border of that width in {@code borderColor}.
     */
    public static Bitmap toCircleWithBorder(Bitmap input, int borderWidth, int borderColor) {
        int size = Math.min(input.getWidth(), input.getHeight());
        return drawCircle(input, size, borderWidth, borderColor);
    }

    /** As {@link #toCircleWithBorder}, the circle drawn {@code size} pixels across. */
    public static Bitmap toScaledCircleWithBorder(Bitmap input, int borderWidth, int borderColor, int size, float scaleSize) {
        int target = Math.max(1, Math.round(size > 0 ? size : scaleSize));
        return drawCircle(input, target, borderWidth, borderColor);
    }

    private static Bitmap drawCircle(Bitmap input, int size, int borderWidth, int borderColor) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int side = Math.min(input.getWidth(), input.getHeight());
        int left = (input.getWidth() - side) / 2;
        int top = (input.getHeight() - side) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float radius = size / 2f;
        if (borderWidth > 0) {
            paint.setColor(borderColor);
            canvas.drawCircle(radius, radius, radius, paint);
        }
        Bitmap square = Bitmap.createBitmap(input, left, top, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, Math.max(0f, radius - Math.max(borderWidth, 0)), paint);
        return out;
    }

    /**
     * The centre of the bitmap cut to the {@code width}:{@code height} ratio and scaled to
     * {@code width} x {@code height}.
     */
    public static Bitmap cutCenterScale(Bitmap input, int width, int height) {
        int w = input.getWidth();
        int h = input.getHeight();
        int cutW = w;
        int cutH = (int) ((long) w * height / width);
        if (cutH > h) {
            cutH = h;
            cutW = (int) ((long) h * width / height);
        }
        Rect src = new Rect((w - cutW) / 2, (h - cutH) / 2, (w + cutW) / 2, (h + cutH) / 2);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(input, src, new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * The region ({@code x}, {@code y}, {@code width}, {@code height}) of the bitmap, blurred;
     * with {@code gaussian} a wide (Gaussian-like) blur, else a light one.
     */
    public static Bitmap blurRegion(Bitmap input, int x, int y, int width, int height, boolean gaussian) {
        x = Math.max(0, Math.min(x, input.getWidth() - 1));
        y = Math.max(0, Math.min(y, input.getHeight() - 1));
        width = Math.max(1, Math.min(width, input.getWidth() - x));
        height = Math.max(1, Math.min(height, input.getHeight() - y));
        Bitmap region = Bitmap.createBitmap(input, x, y, width, height).copy(Bitmap.Config.ARGB_8888, true);
        return FastBlur.blur(region, gaussian ? 25 : 8, true);
    }

    /**
     * The bitmap made {@code extra} rows taller: it is drawn {@code imageTop} rows down, and the
     * rows it leaves free are filled with a vertical gradient from {@code topColor} to
     * {@code bottomColor}.
     */
    public static Bitmap extendHeight(Bitmap input, int extra, int topColor, int bottomColor, int imageTop) {
        int w = input.getWidth();
        int h = input.getHeight() + Math.max(extra, 0);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, h, topColor, bottomColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        canvas.drawBitmap(input, 0, Math.max(0, Math.min(imageTop, h - input.getHeight())), null);
        return out;
    }

    /**
     * Saves the bitmap as a JPEG in the app's pictures folder (its files folder when there is no
     * external one), named by the time; returns the file's path, or null when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        android.content.Context context = com.tencent.qqmusiccar.MusicApplication.getContext();
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        java.io.File file = new java.io.File(dir, System.currentTimeMillis() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
