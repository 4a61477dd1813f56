/*
 * Returns a separate FrameMetrics instance built by the platform's FrameMetrics copy constructor.
 */
package com.tencent.qqmusiccar.utils;

import android.view.FrameMetrics;

public final class FrameMetricsHelper {

    public static FrameMetrics copy(FrameMetrics metrics) {
        return new FrameMetrics(metrics);
    }
}
