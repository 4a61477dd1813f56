package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px conversion, plus the pixel sizes of the segmented equalizer bands (DfxSeekBar,
 * DfxSeekBarX), taken from the system display density when the class is loaded.
 */
public final class DpPxUtil {

    /** Thickness of one equalizer band segment: 4dp. */
    public static int segmentThickness = dp2px(4f);

    /** Corner radius of one equalizer band segment: 2dp. */
    public static int cornerRadius = dp2px(2f);

    private DpPxUtil() {
    }

    public static int dp2px(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
