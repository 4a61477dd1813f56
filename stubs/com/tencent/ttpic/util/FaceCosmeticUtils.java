// Stand-in for the camera effect SDK's makeup mesh helpers (ttpic.util.FaceCosmeticUtils): the SDK's mesh tables (template points, extra points, part ranges) are not here, so the tables are empty, no point is added and the face points are drawn in their own order, mapped to GL and texture coordinates.
package com.tencent.ttpic.util;

import android.graphics.PointF;

import java.util.List;

public class FaceCosmeticUtils {
    public static final Float[] templatePoints = new Float[0];
    public static final Float[] FACEEXCHANGE_PTS = new Float[0];
    public static final Float[] FACE_MASK_FACE106_ALIGN = new Float[0];
    public static final int[] leftEyeRanges = new int[0];
    public static final int[] rightEyeRanges = new int[0];
    public static final int[] leftEyebrowRanges = new int[0];
    public static final int[] rightEyebrowRanges = new int[0];
    public static final int[] LEFT_EYE_BLEND_RANGE = new int[0];
    public static final int[] RIGHT_EYE_BLEND_RANGE = new int[0];

    /** The points with the eyes' extra points: none without the mesh tables. */
    public static List<PointF> expandEyePoints(List<PointF> points) {
        return points;
    }

    public static List<PointF> expandEyebrowPoints(List<PointF> points, int cosmeticType) {
        return points;
    }

    public static List<PointF> expandEyeTexPoints(List<PointF> points, float scale) {
        return points;
    }

    /** The points of the cosmetic part: all of them without the mesh tables. */
    public static List<PointF> convertPoints(List<PointF> points, int cosmeticType) {
        return points;
    }

    /** The points as GL positions (-1 to 1) of a width x height frame, into out while it has room. */
    public static float[] fillPositions(List<PointF> points, int width, int height, float[] out, int cosmeticType) {
        if (width <= 0 || height <= 0) {
            return out;
        }
        for (int i = 0; i < points.size() && 2 * i + 1 < out.length; i++) {
            PointF p = points.get(i);
            out[2 * i] = p.x / width * 2.0f - 1.0f;
            out[2 * i + 1] = p.y / height * 2.0f - 1.0f;
        }
        return out;
    }

    public static float[] genPositions(List<PointF> points, int width, int height, float[] out, int cosmeticType) {
        return fillPositions(points, width, height, out, cosmeticType);
    }

    /** The points as texture coordinates (0 to 1) within rect (x, y, width, height), into out while it has room. */
    public static float[] fillTexCoords(List<PointF> points, float[] out, int cosmeticType, int[] rect) {
        if (rect == null || rect.length < 4 || rect[2] <= 0 || rect[3] <= 0) {
            return out;
        }
        for (int i = 0; i < points.size() && 2 * i + 1 < out.length; i++) {
            PointF p = points.get(i);
            out[2 * i] = (p.x - rect[0]) / rect[2];
            out[2 * i + 1] = (p.y - rect[1]) / rect[3];
        }
        return out;
    }

    public static float[] genTexCoords(List<PointF> points, float[] out, int cosmeticType, int[] rect) {
        return fillTexCoords(points, out, cosmeticType, rect);
    }

    /** The points' alphas, one per vertex, into out while it has room. */
    public static float[] fillOpacities(float[] alphas, float[] out, int cosmeticType) {
        System.arraycopy(alphas, 0, out, 0, Math.min(alphas.length, out.length));
        return out;
    }

    public static float[] genOpacities(float[] alphas, float[] out, int cosmeticType) {
        return fillOpacities(alphas, out, cosmeticType);
    }
}
