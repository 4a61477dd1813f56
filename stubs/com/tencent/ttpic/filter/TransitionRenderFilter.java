// Stand-in for the camera effect SDK's transition between sticker parts (ttpic.filter.TransitionRenderFilter): a pass that cross-fades from the previous part's texture to the current frame over the part's transition time.
package com.tencent.ttpic.filter;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;

import android.opengl.GLES20;

public class TransitionRenderFilter extends BaseFilter {
    private static final String CROSS_FADE =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D inputImageTexture2;\n"
                    + "uniform float progress;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate),\n"
                    + "            texture2D(inputImageTexture, textureCoordinate), progress);\n"
                    + "}\n";

    private StickerLayerFilter.Part part;
    private int previousTexture;
    private long startTime;

    public TransitionRenderFilter() {
        super(CROSS_FADE);
    }

    public void initFilters(String cacheDir) {
        apply();
    }

    public void setPart(StickerLayerFilter.Part part) {
        this.part = part;
        startTime = 0;
    }

    public void setPreviousTexture(int textureId) {
        previousTexture = textureId;
        addParam(new UniformParam.TextureParam("inputImageTexture2", textureId, GLES20.GL_TEXTURE2));
    }

    public boolean hasTransition() {
        return part != null && previousTexture > 0;
    }

    /** Sets the fade's progress from the first timestamp of the transition. */
    public void setTimestamp(long timestamp) {
        if (startTime <= 0) {
            startTime = timestamp;
        }
        float progress = 1f;
        if (part != null && part.transitionDuration > 0) {
            progress = Math.min(1f, (timestamp - startTime) / (float) part.transitionDuration);
        }
        addParam(new UniformParam.FloatParam("progress", progress));
    }

    public void setOrientation(int orientation) {
        setRotationAndFlip(orientation, 0, 0);
    }

    public void reset() {
        part = null;
        previousTexture = 0;
        startTime = 0;
    }

    public void release() {
        reset();
        clearGLSLSelf();
    }
}
