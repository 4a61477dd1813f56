/*
 * Blurs the colour channels of a bitmap in two sliding-window passes that share state. The
 * horizontal pass reads packed pixels row by row and writes blurred red, green and blue into three
 * separate arrays. The vertical pass reads those arrays column by column and writes back into the
 * pixel array, keeping each pixel's alpha. Both passes reuse one ring buffer of window samples,
 * one vmin offset cache filled on the first row or column, and the dv lookup table that turns a
 * weighted sum into its average.
 */
package com.tencent.qqmusiccar.v2.transformations.internal;

import android.graphics.Bitmap;

/**
 * Stack blur (Mario Klingemann's algorithm): an approximation of a Gaussian blur that runs in time
 * independent of the radius, one horizontal and one vertical pass over the pixels.
 */
public class FastBlur {

    /**
     * Only the static blur is meant to be used, so no instance can be made.
     */
    private FastBlur() {
    }

    /**
     * Blurs {@code sentBitmap} with the given radius. With {@code canReuseInBitmap} the source is
     * blurred in place when it is mutable; otherwise a copy is made. Returns null for radius < 1.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // copy(config, true) makes a mutable bitmap; a null config falls back to ARGB_8888.
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = sentBitmap.copy(config, true);
        }

        if (radius < 1) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width: radius 3 covers 7 pixels.
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];

        // The weights rise 1..radius+1 and fall back to 1, so they sum to (radius+1)^2. For radius
        // 3 the weights are 1,2,3,4,3,2,1 and divsum is 16, so dv spans sums up to 255*16.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        // outsum holds the samples at or before the window centre, which lose weight as the window
        // moves. insum holds the samples after it, which gain weight.
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                // Positions outside the row are clamped. For radius 2 at the row start the window
                // reads pixels 0,0,0,1,2, and its weights are 1,2,3,2,1.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Sliding by one pixel costs the same whatever the radius. Subtracting outsum
                // lowers every trailing weight by one. The oldest sample then leaves, the entering
                // pixel joins insum, and adding insum raises every leading weight by one.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // Adding div keeps the modulo operand non-negative. This slot holds the oldest
                // sample and is overwritten by the entering pixel.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                // Entering-pixel offsets are the same for every row, so they are computed on the
                // first row only, clamped to the last column.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp is a row offset starting radius rows above the top; Math.max clamps it to row 0.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // yp stops at the last row. With 2 rows and radius 3, the window reads rows
                // 0,0,0,0,1,1,1.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Keeps the source alpha; only the colour channels are blurred.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // This overwrites the column offsets from the horizontal pass with row offsets
                    // times w, filled during the first column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }

        // The returned bitmap is sentBitmap itself when it was blurred in place.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return bitmap;
    }
}
