// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): dp to px by the screen's density.
package com.tencent.mtt.hippy.utils;

import android.content.res.Resources;

public class PixelUtil {
    public static float dp2px(double dp) {
        return (float) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
