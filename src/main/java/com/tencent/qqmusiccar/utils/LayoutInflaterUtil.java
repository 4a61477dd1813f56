/*
 * Supplies a LayoutInflater for a context and a per-view preparation step, each placed behind a
 * runtime patch switch. Each method reads one bit of the shared SwordSwitches.switches4 array and,
 * when that bit is set, hands its arguments to SwordProxy under its own proxy id. Only getInflater
 * has a local fallback, LayoutInflater.from.
 */
package com.tencent.qqmusiccar.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LayoutInflaterUtil {

    public static LayoutInflater getInflater(Context context) {
        // Hotfix hook: a patched implementation may replace this method.
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 4 of byte 748: for a byte of 0x10, 0x10 >> 4 & 1 is 1, so the proxy is tried;
        // a null array skips straight to the default.
        if (switches4 != null && (switches4[748] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 39589);
            // When the proxy reports the call as unsupported, control falls through to
            // LayoutInflater.from.
            if (result.isSupported) {
                return (LayoutInflater) result.result;
            }
        }
        return LayoutInflater.from(context);
    }

    public static void prepareView(Context context, View view) {
        // Only the hotfix hook; there is no default work.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[748] >> 5 & 1) > 0) {
            // The proxy result is discarded, so with bit 5 clear this method has no effect.
            SwordProxy.proxyMoreArgs(new Object[]{context, view}, null, 39590);
        }
    }

}
