/*
 * Turns a Glide bitmap into a dark, heavily blurred backdrop. It downscales the source, blurs it
 * with FastBlur at a fixed radius of 50, then draws the blurred image at half alpha over solid
 * black in a second pooled bitmap. Each override first checks a bit in SwordSwitches.switches4 and
 * returns SwordProxy's result when the proxy reports the call as supported. No instance field
 * affects the output, so equals treats every instance as equal, hashCode is a constant and the
 * disk key is a fixed string. As a result, all instances share cache entries.
 */
package com.tencent.qqmusiccar.v2.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.transformations.internal.FastBlur;

import java.security.MessageDigest;

public class BlurWithTransTransformation extends BitmapTransformation {
    private final static float MULTIPLE = 0.5F;
    /**
     * Label put in front of the debug log line in transform; it is not part of equality or the
     * cache key.
     */
    public String logTag;

    /**
     * Static target width shared by all instances: at 0 the downscale factor falls back to 3,
     * otherwise the factor is the source width divided by this value.
     */
    private static int scale;

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(messageDigest, this, 36030);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // MULTIPLE is appended as float text, so the key ends in ".10.5".
        messageDigest.update(("jp.wasabeef.glide.transformations.TransTransformation.1" + MULTIPLE).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, outWidth, outHeight}, this, 36026);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Downscale factor: 3 when no target width is set
        float times = scale == 0 ? 3 : (width * 1.0f / scale);
        // Example with scale 0: a 900x600 source gives times 3 and a 300x200 buffer; the int cast
        // drops any fraction.
        int scaledWidth = (int) (width / times);
        int scaledHeight = (int) (height / times);
        Bitmap result = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(result);
        // Scaling the canvas by 1/times makes the full source, drawn at the origin, fill the
        // smaller buffer, with filtering to smooth it.
        canvas.scale(1 / times, 1 / times);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // A blur failure is only logged, and the unblurred downscaled bitmap goes on to the
        // darkening step.
        try {
            result = FastBlur.blur(result, 50, true);
        } catch (Exception e) {
            MLog.e("BlurWithTransTransformation", "transform error = " + e.getMessage());
        }

        // The sizes are read again from result because it may now be the bitmap FastBlur returned
        // rather than the one taken from the pool.
        width = result.getWidth();
        height = result.getHeight();
        // Draw the blurred bitmap at half alpha over black
        Bitmap bitmapAlpha = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasAlpha = new Canvas(bitmapAlpha);
        canvasAlpha.drawColor(Color.BLACK);
        Paint paintAlpha = new Paint();
        paintAlpha.setStyle(Paint.Style.STROKE);
        // (int)(255 * 0.5) is 127, so roughly half of each blurred pixel shows and the black fill
        // darkens the rest.
        paintAlpha.setAlpha((int) (0xFF * 0.5));
        canvasAlpha.drawBitmap(result, 0, 0, paintAlpha);
        // Logs the source, scaled and blurred sizes with logTag, which prints as "null" when it is
        // unset.
        MLog.d("glide", logTag + "::transform(" + (bitmap.getWidth()) + ", " + (bitmap.getHeight()) + ") scaled(" + (scaledWidth) + ", " + (scaledHeight) + ") blur(" + result.getWidth() + ", " + result.getHeight() + ")");
        return bitmapAlpha;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 36028);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return o instanceof BlurWithTransTransformation;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36027);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "TransTransformation(multiple=" + MULTIPLE + ")";
    }

    @Override
    public int hashCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36029);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return -532020559;
    }
}
