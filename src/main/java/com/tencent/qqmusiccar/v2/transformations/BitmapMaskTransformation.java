package com.tencent.qqmusiccar.v2.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;

/**
 * Fills the whole output with the mask color and lays the source over it, so the color shows
 * through wherever the source is drawn less than fully opaque. The output keeps the source size;
 * outWidth and outHeight are not read.
 */
public class BitmapMaskTransformation extends BitmapTransformation {
    public String extraKey = "";
    private static final String VERSION = "1";

    private final int color;
    private int alpha;

    public BitmapMaskTransformation(int color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // outcome replaces the body below.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(messageDigest, this, 36065);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Changing VERSION changes this key, so results cached under the old key stop matching.
        messageDigest.update(("jp.wasabeef.glide.transformations.BitmapMaskTransformation." + VERSION + color).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[307] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, outWidth, outHeight}, this, 36061);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        final Canvas canvas = new Canvas(result);

        Paint alphaPaint = new Paint();
        // Paint alpha runs from 0 to 255. At 255 the source fully covers the color; at 128 each
        // pixel is roughly half source and half color.
        alphaPaint.setAlpha(alpha);

        // Fill with the mask color, then draw the source bitmap over it with the given alpha
        RectF dst = new RectF(0, 0, result.getWidth(), result.getHeight());
        // Order matters here, because drawing the color second would cover the source entirely.
        canvas.drawColor(color);
        canvas.drawBitmap(bitmap, null, dst, alphaPaint);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[307] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 36063);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return o instanceof BitmapMaskTransformation && ((BitmapMaskTransformation) o).color == color && ((BitmapMaskTransformation) o).alpha == alpha;
    }

    @Override
    public int hashCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[307] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36064);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Uses the same two fields as equals, so equal transformations hash alike. Int arithmetic
        // wraps silently, e.g. 10000 * 0xFF000000 overflows without an error.
        int hash = -53624930 + 10 * alpha + 10000 * color;
        return hash;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[307] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36062);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "MaskTransformation(color =" + color + ")";
    }
}
