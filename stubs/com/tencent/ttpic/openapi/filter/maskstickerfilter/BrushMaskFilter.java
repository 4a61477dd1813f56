// Stand-in for the camera effect SDK's brush mask filter (ttpic.openapi.filter.maskstickerfilter.BrushMaskFilter): the SDK's brush shaders are not here, so the mask it renders is its own texture cleared to transparent; it keeps the touch points and mask type.
package com.tencent.ttpic.openapi.filter.maskstickerfilter;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.openrender.internal.VideoFilterBase;

import java.util.ArrayList;
import java.util.List;

public class BrushMaskFilter extends VideoFilterBase {
    private static final String CLEAR_SHADER =
            "precision mediump float;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = vec4(0.0);\n"
                    + "}\n";

    private final List<PointF> touchPoints = new ArrayList<>();
    private final Frame maskFrame = new Frame();
    private final int[] maskTexture = new int[1];
    private int maskType = 1;

    public BrushMaskFilter() {
        super(CLEAR_SHADER);
    }

    public void setTouchPoints(List<PointF> points, int width, int height) {
        touchPoints.clear();
        if (points != null) {
            touchPoints.addAll(points);
        }
        updateVideoSize(width, height, mFaceDetScale);
    }

    /** The mask frame, width x height. */
    public Frame render(int textureId, int width, int height) {
        if (maskTexture[0] == 0) {
            GLES20.glGenTextures(1, maskTexture, 0);
        }
        maskFrame.bindFrame(maskTexture[0], width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        maskFrame.unbindFrame();
        return maskFrame;
    }

    public int getMaskType() {
        return maskType;
    }

    @Override
    public void reset() {
        touchPoints.clear();
    }
}
