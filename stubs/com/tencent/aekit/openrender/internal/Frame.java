// Stand-in for the AEKit GL filter kit (com.tencent.aekit.openrender.internal): a framebuffer that
// filters draw into, with a texture attached as its colour target.
package com.tencent.aekit.openrender.internal;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

public class Frame {
    private final int[] fbo = new int[1];
    /** Size each target texture was given storage at, so it is allocated once per size. */
    private final Map<Integer, long[]> allocated = new HashMap<>();
    private int textureId;
    /** The width and height the target was last bound at. */
    public int l;
    public int m;

    public Frame() {
    }

    /** Makes textureId (width x height, RGBA) the draw target. */
    public void bindFrame(int textureId, int width, int height) {
        if (fbo[0] == 0) {
            GLES20.glGenFramebuffers(1, fbo, 0);
        }
        long[] size = allocated.get(textureId);
        if (size == null || size[0] != width || size[1] != height) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            allocated.put(textureId, new long[]{width, height});
        }
        this.textureId = textureId;
        this.l = width;
        this.m = height;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    /** The texture last made the draw target, 0 before. */
    public int getTextureId() {
        return textureId;
    }

    /** getTextureId under the kit's short name. */
    public int g() {
        return textureId;
    }

    /** Goes back to drawing on the window surface. */
    public void unbindFrame() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void clear() {
        if (fbo[0] != 0) {
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            fbo[0] = 0;
        }
        allocated.clear();
    }

    /** clear under the kit's short name. */
    public void c() {
        clear();
    }
}
