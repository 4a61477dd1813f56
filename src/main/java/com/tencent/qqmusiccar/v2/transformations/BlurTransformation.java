/*
 * Blurs a Glide bitmap in two steps: it draws the source downscaled by an integer sampling factor
 * into a pooled ARGB_8888 bitmap, then passes that bitmap to FastBlur with the configured radius.
 * Each override first checks a bit in SwordSwitches.switches4 and returns SwordProxy's result when
 * the proxy reports the call as supported. Radius and sampling are the only state. They drive
 * equals, hashCode, toString and the disk cache key alike, so instances with equal values share
 * cache entries.
 */
package com.tencent.qqmusiccar.v2.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class BlurTransformation extends BitmapTransformation {

    public String extraKey = "";

    private static final String VERSION = "1";

    /**
     * Blur radius passed unchanged to FastBlur; the no-argument constructor uses 25.
     */
    private final int radius;
    /**
     * Integer downscale divisor that must be at least 1, because 0 makes the divisions in
     * transform throw ArithmeticException.
     */
    private final int sampling;

    public BlurTransformation() {
        this(25, 1);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[304] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(messageDigest, this, 36035);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Example: the defaults, radius 25 and sampling 1, append "1251" after the fixed prefix.
        messageDigest.update(("jp.wasabeef.glide.transformations.BlurTransformation." + VERSION + radius + sampling).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, outWidth, outHeight}, this, 36031);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division truncates, so a 1001x600 source with sampling 4 gives a 250x150 buffer;
        // outWidth and outHeight play no part.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap result = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(result);
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin, land
        // inside the smaller buffer; the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // If FastBlur throws, the error is only logged and the downscaled but unblurred bitmap is
        // returned.
        try {
            result = FastBlur.blur(result, radius, true);
        } catch (Exception e) {
            MLog.i("BlurTransformation", "transform error e = " + e.getMessage());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[304] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 36033);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius &&
                ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[304] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36034);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Example: radius 25 and sampling 1 give 737513610 + 25000 + 10 = 737538620.
        return 737513610 + 1000 * radius + 10 * sampling;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[303] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36032);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
