// Stand-in for the camera effect SDK's geometry helpers (ttpic.util.AlgoUtils): the distance of two points.
package com.tencent.ttpic.util;

import android.graphics.PointF;

public class AlgoUtils {
    public static float getDistance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
