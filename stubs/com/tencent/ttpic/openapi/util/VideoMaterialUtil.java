// Stand-in for the camera effect SDK's material helpers (ttpic.openapi.util.VideoMaterialUtil): a deep copy of a point list.
package com.tencent.ttpic.openapi.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class VideoMaterialUtil {
    public static List<PointF> copyList(List<PointF> points) {
        List<PointF> copy = new ArrayList<>();
        if (points != null) {
            for (PointF p : points) {
                copy.add(p == null ? null : new PointF(p.x, p.y));
            }
        }
        return copy;
    }
}
