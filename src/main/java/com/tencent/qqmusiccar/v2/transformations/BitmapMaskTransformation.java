/*
 * Makes a same-size ARGB_8888 copy of a Glide-loaded bitmap in one of two modes chosen by the
 * constructor. Color mode fills the canvas with a color and draws the source over it at a set
 * alpha. Mask mode clips to rounded corners, draws the source and lays a drawable over it. Every
 * override first checks a bit in SwordSwitches.switches4; when that bit is set and SwordProxy
 * reports the call as supported, it returns the proxy's result instead. The fields that drive
 * transform are also compared in equals, mixed into hashCode and written into the disk cache key,
 * so Glide's caches tell instances apart by them.
 */
package com.tencent.qqmusiccar.v2.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;

public class BitmapMaskTransformation extends BitmapTransformation {
    public String extraKey = "";
    private static final String VERSION = "1";

    /**
     * Background fill read only by the color branch of transform; the mask constructor sets 0,
     * which is fully transparent.
     */
    private final int color;
    /**
     * Source alpha for the color branch, passed to Paint.setAlpha: 0 leaves only the fill color,
     * and 255 covers it wherever the source is opaque.
     */
    private int alpha;

    /** Drawable laid over the source (mask mode); null in color mode. */
    @Nullable
    private final Drawable maskDrawable;
    /** Corner radius in px the output is clipped to in mask mode; 0 keeps square corners. */
    private final int cornerRadius;

    /**
     * With no mask and a zero radius, transform always takes the fill-then-draw branch.
     */
    public BitmapMaskTransformation(int color, int alpha) {
        this.color = color;
        this.alpha = alpha;
        this.maskDrawable = null;
        this.cornerRadius = 0;
    }

    /**
     * Mask mode: the source is drawn fully opaque, [mask] is drawn over the whole of it, and the
     * result is clipped to rounded corners of [cornerRadius] px. A null mask leaves only the
     * rounding.
     */
    public BitmapMaskTransformation(@Nullable Drawable mask, int cornerRadius) {
        // The color fields get fixed values so equals, hashCode and the cache key still see a
        // definite state; with a null mask and radius 0 this instance equals new
        // BitmapMaskTransformation(0, 255) and also takes the color branch.
        this.color = 0;
        this.alpha = 255;
        this.maskDrawable = mask;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[308] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(messageDigest, this, 36065);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The mask part uses the drawable's identity hash, so two separate drawables that look
        // alike still get different disk keys. Example: color 0 and alpha 255 in color mode append
        // "10a255" after the fixed prefix.
        String maskKey = maskDrawable == null ? "" : "mask" + System.identityHashCode(maskDrawable) + "r" + cornerRadius;
        messageDigest.update(("jp.wasabeef.glide.transformations.BitmapMaskTransformation." + VERSION + color + "a" + alpha + maskKey).getBytes(Key.CHARSET));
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
        // The output keeps the source size, outWidth and outHeight are not used, and the density
        // is copied so the result displays at the same scale.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(bitmap.getDensity());
        final Canvas canvas = new Canvas(result);

        if (maskDrawable != null || cornerRadius > 0) {
            // Mask mode: rounded clip, the opaque source, then the mask over it.
            RectF bounds = new RectF(0, 0, result.getWidth(), result.getHeight());
            // The clip must be set before any drawing so that both the source and the mask are cut
            // to the rounded shape; a radius of 0 skips clipping.
            if (cornerRadius > 0) {
                Path clip = new Path();
                clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.clipPath(clip);
            }
            // The null source rect draws the whole source into bounds, and filtering plus
            // anti-aliasing smooth the rounded edge; the paint keeps its default full alpha.
            canvas.drawBitmap(bitmap, null, bounds, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (maskDrawable != null) {
                // Bounds are set again on each call because the same drawable instance serves
                // every transform, and each source may have a different size.
                maskDrawable.setBounds(0, 0, result.getWidth(), result.getHeight());
                maskDrawable.draw(canvas);
            }
            return result;
        }

        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(alpha);

        // Fill with the mask color, then draw the source bitmap over it with the given alpha
        RectF dst = new RectF(0, 0, result.getWidth(), result.getHeight());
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
        // Drawables compare by reference, which matches the identity hash used in hashCode and the
        // disk key.
        return o instanceof BitmapMaskTransformation && ((BitmapMaskTransformation) o).color == color && ((BitmapMaskTransformation) o).alpha == alpha
                && ((BitmapMaskTransformation) o).maskDrawable == maskDrawable && ((BitmapMaskTransformation) o).cornerRadius == cornerRadius;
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
        // Example: color 0 and alpha 128 give -53624930 + 1280 = -53623650; large ARGB colors
        // overflow the int and wrap.
        int hash = -53624930 + 10 * alpha + 10000 * color;
        // The plain color case returns the base formula; the other cases mix in the drawable's
        // identity hash (0 for null) and the radius, each with factor 31.
        if (maskDrawable == null && cornerRadius == 0) {
            return hash;
        }
        return 31 * (31 * hash + System.identityHashCode(maskDrawable)) + cornerRadius;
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
