/*
 * Tints a Glide bitmap: it draws the source into a same-size pooled ARGB_8888 bitmap, then covers
 * the result with one color. Each override first checks a bit in SwordSwitches.switches4 and
 * returns SwordProxy's result when the proxy reports the call as supported. The color is the only
 * state. equals, hashCode, toString and the disk cache key all derive from it, so equal colors
 * share cache entries.
 */
package com.tencent.qqmusiccar.v2.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;

public class ColorMaskTransformation extends BitmapTransformation {

    private static final String VERSION = "1";

    /**
     * ARGB tint color; the no-argument constructor leaves it at 0, fully transparent, so the
     * output matches the source.
     */
    private int color;

    public ColorMaskTransformation() {
    }

    public ColorMaskTransformation(int color) {
        this.color = color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[309] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(messageDigest, this, 36073);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Example: color 0 appends "10" after the fixed prefix; negative ARGB ints keep their
        // minus sign in the text.
        messageDigest.update(("jp.wasabeef.glide.transformations.MaskTransformation." + VERSION + color).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, outWidth, outHeight}, this, 36069);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }
        // The output keeps the source size and density; outWidth and outHeight are not used.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        final Canvas canvas = new Canvas(result);

        // Draw the source bitmap, then tint it with the mask color on top
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, result.getWidth(), result.getHeight()), null);
        // drawColor blends with source-over, so a translucent color such as 0x80000000 darkens the
        // image about halfway, while an opaque color hides it completely.
        canvas.drawColor(color);

        return result;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 36071);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return o instanceof ColorMaskTransformation && ((ColorMaskTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36072);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Example: color 0 gives -1949385457; larger colors overflow the int and wrap, and equal
        // colors still get equal hashes.
        return -1949385457 + 10 * color;
    }

    @Override
    public String toString() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 36070);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "MaskTransformation(color =" + color + ")";
    }
}
