package com.tencent.qqmusic.openapisdk.playerui.fxeffect.textureview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextureView with its own GL thread, as used by the player effect views; the GL thread and its
 * Renderer / EGLConfigChooser types are those of the car player's GLTextureView.
 */
public class GLTextureView extends com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.GLTextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
