package com.tencent.qqmusiccar.v2.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * Glide request builder whose methods can each be replaced at runtime through SwordProxy
 * when the matching switch bit is set.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> X() {
    // Every override reads the shared switches4 array into a local once, so a concurrent
    // replacement of SwordSwitches.switches4 cannot swap the array between the null check and the
    // index; a null array means no method is patchable and the call goes straight to Glide.
    byte[] switches4 = SwordSwitches.switches4;
    // Each method owns one bit of one byte, found as (switches4[byte] >> bit) & 1; here byte 482,
    // bit 1. The method id passed to SwordProxy follows the same layout, 8 ids per byte: 37458 is
    // byte 482 bit 1, and 37462 below is byte 482 bit 5, so changing a bit without its id (or the
    // reverse) routes the call to the wrong patch.
    if (switches4 != null && (switches4[482] >> 1 & 1) > 0) {
      // No-argument methods pass null as the argument; the builder itself is passed so a patch can
      // act on this instance.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37458);
      // A set bit alone does not replace the call: only when the proxy reports isSupported is its
      // result returned, otherwise execution falls through to the normal Glide path.
      if (proxyResult.isSupported) {
        // The unchecked cast trusts the patch to return a GlideRequest; any other type fails with
        // ClassCastException at the caller, not here.
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    // The super result is cast back to GlideRequest so calls can keep chaining on this subclass
    // type.
    return (GlideRequest<TranscodeType>) super.X();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> Y() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37462);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.Y();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> Z() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37460);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.Z();
  }

  /**
   * Single-size override; passes through to Glide when the bit at byte 480, bit 6 (id 37447) is
   * clear.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> c0(int overrideSize) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(overrideSize, this, 37447);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.c0(overrideSize);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> d0(int overrideWidth, int overrideHeight) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 5 & 1) > 0) {
      // Two arguments do not fit proxyOneArg, so both ints are boxed into an Object array in
      // declaration order, width first; a patch reads them by that position.
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {
          Integer.valueOf(overrideWidth), Integer.valueOf(overrideHeight)
      }, this, 37446);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.d0(overrideWidth, overrideHeight);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> e0(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37439);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.e0(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> f0(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37438);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.f0(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> g0(@NonNull Priority priority) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(priority, this, 37437);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.g0(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> l0(@NonNull Option<Y> option, @NonNull Y value) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 0 of byte 481 is tested without a shift, matching id 37449 (the first id of that byte).
    if (switches4 != null && (switches4[481] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {option, value}, this, 37449);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.l0(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> m0(@NonNull Key signature) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(signature, this, 37448);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.m0(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> n0(@FloatRange float sizeMultiplier) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[478] >> 7 & 1) > 0) {
      // The float is autoboxed to Float for the proxy; sizeMultiplier range checks happen only in
      // Glide, so a patch receives whatever value the caller passed.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sizeMultiplier, this, 37432);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.n0(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> o0(boolean skipMemoryCache) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 4 & 1) > 0) {
      // The boolean is boxed explicitly because the proxy takes an Object argument.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(skipMemoryCache), this, 37445);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.o0(skipMemoryCache);
  }

  /**
   * Deprecated thumbnail-by-multiplier variant, still patchable through byte 485, bit 4 (id
   * 37485).
   */
  @Override
  @Deprecated
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> W0(float sizeMultiplier) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sizeMultiplier, this, 37485);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.W0(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> X0(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(thumbRequest, this, 37482);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.X0(thumbRequest);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> p0(@NonNull Transformation<Bitmap> transformation) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[483] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transformation, this, 37466);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.p0(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> u0(@NonNull Transformation<Bitmap>... transformations) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[483] >> 2 & 1) > 0) {
      // The whole varargs array is passed as one argument, not spread, so a patch gets a
      // Transformation array, possibly empty.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transformations, this, 37467);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.u0(transformations);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> Y0(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transitionOptions, this, 37477);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.Y0(transitionOptions);
  }

  /**
   * Sets the builder's cloneable option in Glide's base options; the proxy receives the boxed
   * flag.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> v0(boolean cloneable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(cloneable), this, 37434);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.v0(cloneable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> w0(@Nullable RequestListener<TranscodeType> requestListener) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestListener, this, 37479);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.w0(requestListener);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> o) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 37476);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.a(o);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> V() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37474);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.V();
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontAnimate() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37459);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.c();
  }

  /**
   * Delegates to super.d() when not patched; byte 482, bit 6 (id 37463).
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontTransition() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37463);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.d();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> e() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[483] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37465);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.e();
  }

  /**
   * clone() is routed through the proxy too, so a patched clone may return an instance other than
   * a true copy; the default returns Glide's clone cast to this type.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Byte 486, bit 6 maps to id 37495.
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[486] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37495);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> g(@NonNull Class<?> resourceClass) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[481] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceClass, this, 37450);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.g(resourceClass);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> i(@NonNull DiskCacheStrategy strategy) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(strategy, this, 37436);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.i(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> j() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[483] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37472);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.j();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> k(@NonNull DownsampleStrategy strategy) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[481] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(strategy, this, 37456);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.k(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> l(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37443);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.l(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> m(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37442);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.m(drawable);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> C0(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestBuilder, this, 37480);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.C0(requestBuilder);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> n(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37441);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.n(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> o(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37440);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.o(drawable);
  }

  /**
   * Fallback is super.p(); the method name here is the readable one while Glide's is shortened.
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> onlyRetrieveFromCache() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37461);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.p();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> q(@NonNull DecodeFormat format) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[481] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(format, this, 37454);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.q(format);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> K0(
      @Nullable RequestListener<TranscodeType> requestListener) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestListener, this, 37478);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.K0(requestListener);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> L0(@Nullable Bitmap bitmap) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bitmap, this, 37487);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.L0(bitmap);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> M0(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37488);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.M0(drawable);
  }

  /**
   * Public loadUri delegates to Glide's N0 when not patched; byte 486, bit 1 maps to id 37490.
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> loadUri(@Nullable Uri uri) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[486] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uri, this, 37490);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.N0(uri);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> O0(@Nullable File file) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[486] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, this, 37491);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.O0(file);
  }

  /**
   * The Integer is nullable and passed to the proxy as is; a null resource id reaches Glide
   * unchanged on the fallback path.
   */
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> P0(@DrawableRes @Nullable @RawRes Integer resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[486] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37492);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.P0(resourceId);
  }

  /**
   * Generic model load; the model object is handed to the proxy without conversion, so a patch
   * sees the caller's exact type.
   */
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> Q0(@Nullable Object model) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(model, this, 37486);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.Q0(model);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> R0(@Nullable String string) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 0 of byte 486 tested without shift, matching id 37489.
    if (switches4 != null && (switches4[486] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(string, this, 37489);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.R0(string);
  }

  /**
   * Byte 479, bit 2 maps to id 37435; the flag is boxed before proxying.
   */
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> W(boolean isModelCacheable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(isModelCacheable), this, 37435);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.W(isModelCacheable);
  }
}
