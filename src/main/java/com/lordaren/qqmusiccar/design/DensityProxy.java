/*
 * Converts dp to pixels, and lets an installed IDensityProxy do the conversion instead when one
 * has been set. Without one, it multiplies by the display density of the app context from
 * UtilContext, falling back to the system resources if that lookup throws. The product is rounded
 * by adding 0.5 and then truncating to int.
 */
package com.lordaren.qqmusiccar.design;

import android.content.res.Resources;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DensityProxy {

    /**
     * Null until setProxy is called; setting it back to null restores the built-in conversion.
     */
    private static IDensityProxy proxy;

    public static int dpToPx(float dp) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1300] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dp, null, 66403);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        IDensityProxy proxy = DensityProxy.proxy;
        if (proxy != null) {
            return proxy.dpToPx(dp);
        }
        float density;
        try {
            density = UtilContext.getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // For example, 7 dp at density 2.625 gives (int)(18.375 + 0.5) = 18, while a product of
        // exactly 18.5 rounds up to 19.
        return (int) ((dp * density) + 0.5f);
    }

    public static void setProxy(IDensityProxy proxy) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1299] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(proxy, null, 66400).isSupported) {
            return;
        }
        DensityProxy.proxy = proxy;
    }
}
