package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.RendererUtils;

/**
 * Texture upload helpers for the frame player; must run on the GL thread.
 */
public class GLUtils {

    private GLUtils() {
    }

    /**
     * Uploads the bitmap into the given texture, creating a texture first when the id is not
     * positive. Returns the texture id holding the bitmap, or the given id unchanged when the
     * bitmap is null or recycled.
     */
    public static int loadTexture(int textureId, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return textureId;
        }
        int id = textureId;
        if (id <= 0) {
            id = RendererUtils.createTexture();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return id;
    }
}
