// Stand-in for the camera effect SDK's frame helpers (ttpic.util.FrameUtil): a frame's target cleared to a colour (a, under the SDK's short name).
package com.tencent.ttpic.util;

import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;

public class FrameUtil {
    /** Clears the frame's target texture (width x height) to the colour r, g, b, a. */
    public static void a(Frame frame, float r, float g, float b, float a, int width, int height) {
        if (frame == null || frame.getTextureId() <= 0) {
            return;
        }
        frame.bindFrame(frame.getTextureId(), width, height);
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        frame.unbindFrame();
    }
}
