// Stand-in for the camera effect SDK's face-off helpers (ttpic.util.FaceOffUtil): point lists from x,y tables, and the feature masks, which are SDK assets not here.
package com.tencent.ttpic.util;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class FaceOffUtil {
    /** The SDK's built-in feature masks. */
    public enum FeatureType {
        LIPS_MASK_256
    }

    /** The points of a table of x, y pairs. */
    public static List<PointF> genPoints(List<Float> xy) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i + 1 < xy.size(); i += 2) {
            points.add(new PointF(xy.get(i), xy.get(i + 1)));
        }
        return points;
    }

    /** The feature's gray mask: the SDK's mask assets are not here, so none. */
    public static Bitmap getGrayBitmap(FeatureType type) {
        return null;
    }
}
