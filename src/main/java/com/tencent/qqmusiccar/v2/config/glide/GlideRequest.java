/*
 * Extends Glide's RequestBuilder so that every option and load call in a fluent chain hands back a
 * GlideRequest instead of the base builder type. The constructor and dontTransition work
 * differently; every other method starts by reading the shared static array
 * SwordSwitches.switches4 and testing one bit of one byte in it. When the array exists and that
 * bit is set, the method passes its arguments, this builder and a fixed integer id to SwordProxy.
 * It returns the proxy's result whenever isSupported is true. Otherwise it calls the same-named
 * superclass method and casts the return back to GlideRequest. The array is read again on every
 * call, so a change to the switches affects the next call on any existing builder.
 */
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

import com.bumptech.glide.GenericTransitionOptions;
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
  /**
   * Package-private, so only code in this package creates these builders. All four arguments go
   * unchanged to the RequestBuilder constructor.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // Copying the static field into a local makes the null check and the index read use the same
    // array, even if SwordSwitches.switches4 is reassigned in between. Only null is checked, so a
    // non-null array must hold at least 487 entries, since indices up to 486 are read in this
    // class.
    byte[] switches4 = SwordSwitches.switches4;
    // Tests bit 1 of byte 482. A byte of 2 gives 2 >> 1 = 1 and 1 & 1 = 1, so the proxy is tried.
    // A byte of 1 gives 0 >> 0... more precisely 1 >> 1 = 0, so the call goes straight to Glide.
    // Across the class each id equals 8 × byte index + bit + 33601; here 8 × 482 + 1 + 33601 =
    // 37458.
    if (switches4 != null && (switches4[482] >> 1 & 1) > 0) {
      // No arguments exist here, so null fills the argument slot, alongside this builder and the
      // id.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37458);
      // A result counts only when isSupported is true. Otherwise execution falls through to the
      // super call exactly as if the bit were clear.
      if (proxyResult.isSupported) {
        // The cast checks only the raw GlideRequest type. A proxy result of another class throws
        // ClassCastException, while null passes through to the caller.
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    // The superclass is declared to return a RequestBuilder. The cast succeeds when that object is
    // this builder or a copy made by clone, because cloning keeps the runtime class GlideRequest.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterInside() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 5 of the same byte 482. For a byte value of 32, 32 >> 5 = 1, so the proxy is tried. Byte
    // 482 also holds the gates for centerCrop, fitCenter and centerInside, so one byte covers six
    // scaling methods.
    if (switches4 != null && (switches4[482] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37462);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalFitCenter() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 3 of byte 482. A byte value of 8 sets it, and 8 >> 3 & 1 = 1.
    if (switches4 != null && (switches4[482] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37460);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int overrideSize) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 6 of byte 480, for example the value 64. The single size is passed to the proxy as the
    // one argument.
    if (switches4 != null && (switches4[480] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(overrideSize, this, 37447);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.override(overrideSize);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int overrideWidth, int overrideHeight) {
    byte[] switches4 = SwordSwitches.switches4;
    // The two-argument form is gated by bit 5 of byte 480, separately from the one-argument form
    // at bit 6. Enabling one therefore leaves the other going to Glide.
    if (switches4 != null && (switches4[480] >> 5 & 1) > 0) {
      // The width and height are packed in that order at positions 0 and 1. A proxy reading them
      // swapped would exchange the dimensions.
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {
          Integer.valueOf(overrideWidth), Integer.valueOf(overrideHeight)
      }, this, 37446);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.override(overrideWidth, overrideHeight);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    // The resource-id overload uses bit 6 of byte 479 and the Drawable overload uses bit 5. Each
    // is switched on its own.
    if (switches4 != null && (switches4[479] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37439);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 5 & 1) > 0) {
      // A null drawable is forwarded as is, both to the proxy and to super.placeholder.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37438);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 4 of byte 479. The Priority value goes unchanged to whichever path runs.
    if (switches4 != null && (switches4[479] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(priority, this, 37437);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 0 needs no shift, so any odd byte value such as 3 turns the proxy on, while an even one
    // such as 2 does not.
    if (switches4 != null && (switches4[481] & 1) > 0) {
      // The option and its value are packed in that order. The generic type Y is not checked on
      // this path.
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {option, value}, this, 37449);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 7 still tests correctly despite Java's signed bytes. A byte of 0x80 is -128, -128 >> 7
    // sign-extends to -1, and -1 & 1 = 1.
    if (switches4 != null && (switches4[480] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(signature, this, 37448);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange float sizeMultiplier) {
    byte[] switches4 = SwordSwitches.switches4;
    // Byte 478 is the lowest index this class reads. The float multiplier is passed straight to
    // the proxy.
    if (switches4 != null && (switches4[478] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sizeMultiplier, this, 37432);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    byte[] switches4 = SwordSwitches.switches4;
    // The flag is boxed with Boolean.valueOf before going into the proxy's object argument.
    if (switches4 != null && (switches4[480] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(skipMemoryCache), this, 37445);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  @Deprecated
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    byte[] switches4 = SwordSwitches.switches4;
    // This deprecated float form of thumbnail is gated by bit 4 of byte 485. The RequestBuilder
    // form is gated by bit 1, so the two switch separately.
    if (switches4 != null && (switches4[485] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sizeMultiplier, this, 37485);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbRequest) {
    byte[] switches4 = SwordSwitches.switches4;
    // A null thumbRequest is forwarded unchanged on both paths.
    if (switches4 != null && (switches4[485] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(thumbRequest, this, 37482);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbRequest);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    byte[] switches4 = SwordSwitches.switches4;
    // The single-transformation form uses bit 1 of byte 483 and the vararg form uses bit 2.
    if (switches4 != null && (switches4[483] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transformation, this, 37466);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[483] >> 2 & 1) > 0) {
      // The whole Transformation array goes in as one argument rather than being spread into
      // proxyMoreArgs, so the proxy receives a single array object.
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transformations, this, 37467);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    byte[] switches4 = SwordSwitches.switches4;
    // dontTransition also reaches this gate, because it calls this method rather than the
    // superclass.
    if (switches4 != null && (switches4[484] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(transitionOptions, this, 37477);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> useAnimationPool(boolean cloneable) {
    byte[] switches4 = SwordSwitches.switches4;
    // The boolean is forwarded unchanged to super.useAnimationPool whatever its parameter name
    // suggests. The proxy gets it boxed.
    if (switches4 != null && (switches4[479] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(cloneable), this, 37434);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.useAnimationPool(cloneable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
    byte[] switches4 = SwordSwitches.switches4;
    // addListener uses bit 6 of byte 484 and listener uses bit 5, so patching one does not affect
    // the other.
    if (switches4 != null && (switches4[484] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestListener, this, 37479);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 3 of byte 484. The whole options object o is handed to the proxy, and super.apply
    // receives the same instance.
    if (switches4 != null && (switches4[484] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 37476);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.apply(o);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> lock() {
    byte[] switches4 = SwordSwitches.switches4;
    // lock carries no CheckResult annotation, unlike most methods here. It is gated by bit 1 of
    // byte 484.
    if (switches4 != null && (switches4[484] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37474);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.lock();
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerCrop() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 2 of byte 482, between optionalCenterCrop at bit 1 and optionalFitCenter at bit 3.
    if (switches4 != null && (switches4[482] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37459);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /**
   * Delegates to super.centerInside() when not patched; byte 482, bit 6 (id 37463).
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerInside() {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[482] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37463);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> circleCrop() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 0 of byte 483, the bit right after byte 482's last one in the bit order used across the
    // class.
    if (switches4 != null && (switches4[483] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37465);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 6 of byte 486 is the highest position read anywhere in this class. The fallback cast is
    // sound because super.clone keeps the runtime class of this builder.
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
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    byte[] switches4 = SwordSwitches.switches4;
    // The resource class goes to the proxy as its one argument, gated by bit 1 of byte 481.
    if (switches4 != null && (switches4[481] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceClass, this, 37450);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 3 of byte 479. The strategy object is forwarded unchanged on both paths.
    if (switches4 != null && (switches4[479] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(strategy, this, 37436);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * Shows the loaded resource without a transition animation.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> dontTransition() {
    // There is no switch check here. The call goes through this class's transition override, so
    // bit 4 of byte 484 decides whether the no-transition options reach the proxy or Glide.
    return transition(GenericTransitionOptions.<TranscodeType>withNoTransition());
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> dontAnimate() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 7 of byte 483. As with signature, a negative byte still yields 1 after the shift and
    // mask.
    if (switches4 != null && (switches4[483] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37472);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 7 of byte 481. The DownsampleStrategy goes unchanged to the proxy or to
    // super.downsample.
    if (switches4 != null && (switches4[481] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(strategy, this, 37456);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    // The int and Drawable error overloads sit on adjacent bits, 2 and 1 of byte 480. The
    // RequestBuilder form uses byte 484.
    if (switches4 != null && (switches4[480] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37443);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[480] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37442);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
    byte[] switches4 = SwordSwitches.switches4;
    // The error builder form has no CheckResult annotation. A null requestBuilder is forwarded
    // unchanged.
    if (switches4 != null && (switches4[484] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestBuilder, this, 37480);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.error(requestBuilder);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    // The resource-id fallback uses bit 0 of byte 480. The Drawable fallback uses bit 7 of byte
    // 479, the position just before it in the class's bit order.
    if (switches4 != null && (switches4[480] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37441);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[479] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37440);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  /**
   * Fallback is super.fitCenter(); the method name here is the readable one while Glide's is shortened.
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fitCenter() {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 4 of byte 482. A byte value of 16 gives 16 >> 4 = 1, so the proxy is tried.
    if (switches4 != null && (switches4[482] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37461);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 5 of byte 481. The DecodeFormat is passed to the proxy as is.
    if (switches4 != null && (switches4[481] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(format, this, 37454);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[484] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestListener, this, 37478);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    byte[] switches4 = SwordSwitches.switches4;
    // Each load overload has its own bit spread over bytes 485 and 486. Which gate applies depends
    // on the overload the compiler picks from the argument's static type.
    if (switches4 != null && (switches4[485] >> 6 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bitmap, this, 37487);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[485] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 37488);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> loadUri(@Nullable Uri uri) {
    byte[] switches4 = SwordSwitches.switches4;
    // This method is not an override and forwards to super.load(Uri). This class declares no
    // load(Uri) override, so a direct load(uri) call reaches Glide without this check.
    if (switches4 != null && (switches4[486] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uri, this, 37490);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    byte[] switches4 = SwordSwitches.switches4;
    if (switches4 != null && (switches4[486] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, this, 37491);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
    byte[] switches4 = SwordSwitches.switches4;
    // The resource id is a boxed Integer and may be null. It is forwarded to the proxy
    // unboxed-free, exactly as received.
    if (switches4 != null && (switches4[486] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(resourceId, this, 37492);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    byte[] switches4 = SwordSwitches.switches4;
    // Only arguments whose static type matches no more specific overload land here. A value typed
    // as String goes to load(String), gated by bit 0 of byte 486 instead of bit 5 of byte 485.
    if (switches4 != null && (switches4[485] >> 5 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(model, this, 37486);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 0 of byte 486, tested without a shift, so any odd byte value enables the proxy for
    // string loads.
    if (switches4 != null && (switches4[486] & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(string, this, 37489);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean isModelCacheable) {
    byte[] switches4 = SwordSwitches.switches4;
    // Bit 2 of byte 479. The flag is forwarded unchanged to super.onlyRetrieveFromCache when the
    // proxy is off or declines.
    if (switches4 != null && (switches4[479] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Boolean.valueOf(isModelCacheable), this, 37435);
      if (proxyResult.isSupported) {
        return (GlideRequest<TranscodeType>) proxyResult.result;
      }
    }
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(isModelCacheable);
  }
}
