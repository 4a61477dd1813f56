/*
 * Hands out GlideRequests for a Context, View or Fragment and reports Glide's photo cache
 * directory. Each getter first checks one bit of SwordSwitches.switches4. If the array exists and
 * the bit is set, it asks SwordProxy for a result and returns it when isSupported is true.
 * Otherwise it falls back to the matching Glide call. The with overloads only forward to these
 * getters, so calls through with get the same interception.
 */
package com.tencent.qqmusiccar.v2.config.glide;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public final class GlideApp {

    /**
     * Private, so the class cannot be instantiated and only serves its static helpers.
     */
    private GlideApp() {
    }

    @Nullable
    public static File getGlideCacheDir(@NonNull Context context) {
        // The null check runs first, so a missing switch table skips interception; an element
        // index past the array's end would throw ArrayIndexOutOfBoundsException. For example, if
        // element 477 holds 2, (2 >> 1) & 1 = 1 and the proxy is consulted, while a value of 1
        // gives 0 and Glide is called directly. Null goes in the receiver slot because the method
        // is static.
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[477] >> 1) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 37418);
            if (proxyOneArg.isSupported) {
                return (File) proxyOneArg.result;
            }
        }
        return Glide.getPhotoCacheDir(context);
    }

    @NonNull
    public static GlideRequests getRequestsForContext(@NonNull Context context) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[478] >> 0) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 37425);
            if (proxyOneArg.isSupported) {
                return (GlideRequests) proxyOneArg.result;
            }
        }
        // The cast throws ClassCastException if Glide hands back a request manager that is not a
        // GlideRequests; the View and Fragment getters cast the same way.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests getRequestsForView(@NonNull View view) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[478] >> 5) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(view, null, 37430);
            if (proxyOneArg.isSupported) {
                return (GlideRequests) proxyOneArg.result;
            }
        }
        return (GlideRequests) Glide.with(view);
    }

    @NonNull
    public static GlideRequests getRequestsForFragment(@NonNull Fragment fragment) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[478] >> 3) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(fragment, null, 37428);
            if (proxyOneArg.isSupported) {
                return (GlideRequests) proxyOneArg.result;
            }
        }
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return getRequestsForContext(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return getRequestsForView(view);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return getRequestsForFragment(fragment);
    }
}
