/*
 * Gives the app's Glide request manager typed requests. Each entry point first checks one bit in
 * SwordSwitches.switches4; when that bit is set and SwordProxy reports the call handled, the
 * proxy's result is returned unchanged. Otherwise the call falls through to RequestManager. The
 * builders RequestManager returns are produced by the overridden as(), so every result can be cast
 * to GlideRequest. setRequestOptions keeps the manager's default options as a GlideOptions
 * instance.
 */
package com.tencent.qqmusiccar.v2.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class GlideRequests extends RequestManager {
    /**
     * Passes the shared Glide instance, the lifecycle that starts and stops this manager's
     * requests, the tree node for child managers and the context straight to RequestManager; no
     * state of its own is kept.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed request this manager hands out is created here. The proxy may supply the
     * request; otherwise a new GlideRequest is built on this manager's Glide and context for the
     * requested class, e.g. as(File.class) yields a GlideRequest<File>.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        byte[] switches4 = SwordSwitches.switches4;
        // The proxy is consulted only when switches4 exists and the tested bit is set; with a null
        // array, or when the proxy reports unsupported, the default request is built.
        if (switches4 != null && (switches4[486] >> 7 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(resourceClass, this, 37496);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<ResourceType>) proxyInvoker.result;
            }
        }
        return new GlideRequest<>(glide, this, resourceClass, this.context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[487] >> 3 & 1) > 0) {
            SwordProxyResult proxyInvoker = SwordProxy.proxyOneArg(null, this, 37500);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Bitmap>) proxyInvoker.result;
            }
        }
        // RequestManager builds the bitmap request through as(Bitmap.class), which returns a
        // GlideRequest, so this downcast holds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[487] >> 5 & 1) > 0) {
            SwordProxyResult proxyInvoker = SwordProxy.proxyOneArg(null, this, 37502);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        // As with bitmaps, the drawable request comes from as(Drawable.class), so it is already a
        // GlideRequest.
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFileRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[488] >> 7 & 1) > 0) {
            SwordProxyResult proxyInvoker = SwordProxy.proxyOneArg(null, this, 37512);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<File>) proxyInvoker.result;
            }
        }
        // Delegates to RequestManager.asFile(), which likewise creates its builder through
        // as(File.class).
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[487] >> 6 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(bitmap, this, 37503);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        // RequestManager.load(Bitmap) calls asDrawable(), which is the override above, so that
        // method's proxy check also applies before the bitmap is set as the model.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[487] >> 7 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(drawable, this, 37504);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[488] & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(string, this, 37505);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[488] >> 2 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(file, this, 37507);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawableResId(@DrawableRes @RawRes @Nullable Integer resourceId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[488] >> 3 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(resourceId, this, 37508);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        // The boxed id goes to RequestManager.load(Integer); the annotations accept drawable or
        // raw resource ids.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[488] >> 6 & 1) > 0) {
            SwordProxyResult proxyInvoker =
                    SwordProxy.proxyOneArg(model, this, 37511);
            if (proxyInvoker.isSupported) {
                return (GlideRequest<Drawable>) proxyInvoker.result;
            }
        }
        // Any other model type goes through the generic overload, and Glide picks a loader for it
        // from its registered model loaders.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        byte[] switches4 = SwordSwitches.switches4;
        // When the proxy handles the options, the method returns without storing anything.
        if (switches4 != null && (switches4[489] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(options, this, 37515).isSupported) {
            return;
        }

        // Options that are already GlideOptions are stored as given; any other RequestOptions are
        // copied into a fresh GlideOptions via apply, so the stored default is a GlideOptions
        // instance.
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
