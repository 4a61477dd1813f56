package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils;

import android.opengl.GLES20;

/**
 * Texture helpers for the effect renderers; must run on the GL thread.
 */
public class RendererUtils {

    private RendererUtils() {
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
