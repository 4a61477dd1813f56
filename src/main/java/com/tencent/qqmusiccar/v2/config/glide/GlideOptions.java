/*
 * A RequestOptions subclass whose overrides narrow each builder method's return type to
 * GlideOptions, so chained calls keep the subclass type. Every override runs the same guard: if
 * SwordSwitches.switches4 is non-null and one bit of one element is set, it hands its arguments
 * and this to SwordProxy. When the proxy's isSupported is true, its result is returned. Otherwise
 * the call goes to the RequestOptions implementation and the return value is cast. Two-argument
 * methods pack their arguments into an Object array for proxyMoreArgs, while the rest use
 * proxyOneArg and pass null when there is nothing to forward.
 */
package com.tencent.qqmusiccar.v2.config.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Declares no fields; all of its behavior lives in the overrides below.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * The proxy receives other as its argument and this as its receiver; without interception,
     * RequestOptions.apply does the merge.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
        // The expression isolates bit 6 of element 476. For example, 64 (binary 1000000) gives (64
        // >> 6) & 1 = 1, so the proxy is asked first, while 63 gives 0 and execution goes straight
        // to super.apply. Because && short-circuits, the element is never read when switches4 is
        // null.
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[476] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(other, this, 37415);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        // The cast holds only when the superclass returns a GlideOptions instance; any other type
        // raises ClassCastException at this line.
        return (GlideOptions) super.apply(other);
    }

    @NonNull
    @Override
    public GlideOptions autoClone() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[477] >> 0) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37417);
            if (proxyOneArg.isSupported) {
                // A proxy result that is not a GlideOptions also fails the cast, so whatever
                // SwordProxy returns for this call must be of this type.
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.autoClone();
    }

    /**
     * There is no argument to forward, so null fills the argument slot while the receiver still
     * goes in as this.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions centerCrop() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[474] >> 7) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37400);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.centerCrop();
    }

    @CheckResult
    @Override
    public GlideOptions clone() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 4) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37389);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.clone();
    }

    /**
     * The class object is forwarded unchanged to the proxy or to RequestOptions.decode, and
     * nothing here checks its value.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(clazz, this, 37391);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[471] >> 7) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(diskCacheStrategy, this, 37376);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions dontAnimate() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[476] >> 4) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37413);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[474] >> 4) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(downsampleStrategy, this, 37397);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    /**
     * The int and Drawable overloads of error test different bits of element 472 (6 and 5), so
     * interception can be on for one overload and off for the other.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@DrawableRes int resourceId) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(resourceId, this, 37383);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions error(@Nullable Drawable errorDrawable) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 5) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(errorDrawable, this, 37382);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.error(errorDrawable);
    }

    /**
     * fallback(int) tests bit 4 of element 472 and fallback(Drawable) tests bit 3. With an element
     * value of 16 (binary 10000), (16 >> 4) & 1 = 1 but (16 >> 3) & 1 = 0, so only the resource-id
     * overload is intercepted.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions fallback(@DrawableRes int resourceId) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 4) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(resourceId, this, 37381);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions fallback(@Nullable Drawable placeholderDrawable) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 3) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(placeholderDrawable, this, 37380);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.fallback(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions format(@NonNull DecodeFormat format) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[474] >> 2) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(format, this, 37395);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.format(format);
    }

    @NonNull
    @Override
    public GlideOptions lock() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[476] >> 7) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37416);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions onlyRetrieveFromCache(boolean allow) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[471] >> 6) & 1) > 0)) {
            // allow goes to the proxy or to RequestOptions.onlyRetrieveFromCache exactly as
            // received; no default is substituted.
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(allow, this, 37375);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.onlyRetrieveFromCache(allow);
    }

    /**
     * optionalCenterCrop is gated by bit 6 of element 474 and centerCrop by bit 7 of the same
     * element. An element value of 128 gives 1 for bit 7 and 0 for bit 6, so only centerCrop would
     * be intercepted.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterCrop() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[474] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37399);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalCenterInside() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[475] >> 2) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37403);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions optionalFitCenter() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[475] >> 0) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37401);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions override(int width, int height) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 1) & 1) > 0)) {
            // proxyOneArg takes a single argument, so width and height are packed in that order
            // into an Object array: index 0 holds width and index 1 holds height.
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{width, height}, this, 37386);
            if (proxyMoreArgs.isSupported) {
                return (GlideOptions) proxyMoreArgs.result;
            }
        }
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 2) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(resourceId, this, 37379);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 1) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(drawable, this, 37378);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions priority(@NonNull Priority priority) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[472] >> 0) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(priority, this, 37377);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 5) & 1) > 0)) {
            // option and value are packed in that order into an Object array. Since the type
            // parameter Y is erased, the proxy sees both only as Object elements.
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{option, value}, this, 37390);
            if (proxyMoreArgs.isSupported) {
                return (GlideOptions) proxyMoreArgs.result;
            }
        }
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions signature(@NonNull Key key) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 3) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(key, this, 37388);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideOptions sizeMultiplier(@FloatRange float sizeMultiplier) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[471] >> 3) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(sizeMultiplier, this, 37372);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * isCacheable is forwarded unchanged, without negation, to the proxy or to
     * RequestOptions.skipMemoryCache.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions skipMemoryCache(boolean isCacheable) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[473] >> 0) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(isCacheable, this, 37385);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.skipMemoryCache(isCacheable);
    }

    /**
     * The three transform overloads use separate bits: bit 6 of element 475 for a single Bitmap
     * transformation, bit 7 of element 475 for the varargs form, and bit 3 of element 476 for the
     * class-typed form.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[475] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(transformation, this, 37407);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[476] >> 3) & 1) > 0)) {
            // resourceClass and transformation go together into an Object array, class first, for
            // proxyMoreArgs.
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{resourceClass, transformation}, this, 37412);
            if (proxyMoreArgs.isSupported) {
                return (GlideOptions) proxyMoreArgs.result;
            }
        }
        return (GlideOptions) super.transform(resourceClass, transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    @Override
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformation) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[475] >> 7) & 1) > 0)) {
            // Inside the method the varargs form one Transformation array, which goes to
            // proxyOneArg as a single argument rather than being spread out. A call with no
            // transformations passes an empty array, not null.
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(transformation, this, 37408);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * isTransformationRequired is forwarded unchanged to useAnimationPool on both the proxy path
     * and the super path.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideOptions useAnimationPool(boolean isTransformationRequired) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[471] >> 5) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(isTransformationRequired, this, 37374);
            if (proxyOneArg.isSupported) {
                return (GlideOptions) proxyOneArg.result;
            }
        }
        return (GlideOptions) super.useAnimationPool(isTransformationRequired);
    }
}
