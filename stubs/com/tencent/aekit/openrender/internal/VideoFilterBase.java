// Stand-in for the AEKit GL filter kit's mesh filter (aekit.openrender.internal.VideoFilterBase): a filter pass that draws a mesh of vertex attributes (positions, texture coordinates and its own) with a draw mode and vertex count, and the hooks its subclasses fill per frame.
package com.tencent.aekit.openrender.internal;

import android.opengl.GLES20;

import com.tencent.aekit.openrender.AEOpenRenderConfig;
import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoFilterBase extends BaseFilter {
    private static final String POSITION = "position";
    private static final String TEX_COORD = "inputTextureCoordinate";

    protected String dataPath;
    protected int width;
    protected int height;
    /** The face detector's scale of the frame size. */
    protected double mFaceDetScale = 1.0;

    private final Map<String, UniformParam> uniforms = new LinkedHashMap<>();
    private final Map<String, float[]> attribs = new LinkedHashMap<>();
    private AEOpenRenderConfig.DRAW_MODE drawMode = AEOpenRenderConfig.DRAW_MODE.TRIANGLE_STRIP;
    private int coordNum;

    public VideoFilterBase(String fragmentShader) {
        super(fragmentShader);
    }

    /** Builds the program on the current GL context and sets the mesh up. */
    public void ApplyGLSLFilter() {
        applyFilterChain(true, width, height);
        initAttribParams();
    }

    /** Sets the mesh's attributes; the base has none of its own. */
    public void initAttribParams() {
    }

    /** Sets the uniforms; the base has none of its own. */
    public void initParams() {
    }

    public void updateVideoSize(int width, int height, double faceDetScale) {
        this.width = width;
        this.height = height;
        this.mFaceDetScale = faceDetScale;
    }

    /** Per-frame detection data; the base uses none. */
    public void updateDetectInfo(Object detectInfo, int width, int height, int faceIndex) {
    }

    /** Per-frame face data; the base uses none. */
    public void updateFaceInfo(Object detectData, int faceCount, int tx, int frameIndex) {
    }

    public void setExtraData(byte[] data) {
    }

    public void onData(byte[] data) {
    }

    public void resetState() {
    }

    public void reset() {
    }

    @Override
    public void addParam(UniformParam param) {
        super.addParam(param);
        if (param != null) {
            uniforms.put(param.name, param);
        }
    }

    public void addAttribParam(String name, float[] values) {
        attribs.put(name, values);
    }

    public void setPositions(float[] positions) {
        attribs.put(POSITION, positions);
    }

    public void setTexCords(float[] texCoords) {
        attribs.put(TEX_COORD, texCoords);
    }

    public void setDrawMode(AEOpenRenderConfig.DRAW_MODE mode) {
        drawMode = mode;
    }

    public void setCoordNum(int num) {
        coordNum = num;
    }

    /** Draws the mesh once positions, texture coordinates and a vertex count are set, else the base's quad. */
    @Override
    public void RenderProcess(int textureId, int inWidth, int inHeight, int outWidth, int outHeight,
                              int outTextureId, double time, Frame frame) {
        if (coordNum <= 0 || attribs.get(POSITION) == null || attribs.get(TEX_COORD) == null) {
            super.RenderProcess(textureId, inWidth, inHeight, outWidth, outHeight, outTextureId, time, frame);
            return;
        }
        if (getProgramIds() <= 0) {
            applyFilterChain(true, inWidth, inHeight);
            if (getProgramIds() <= 0) {
                return;
            }
        }
        int program = getProgramIds();
        if (outTextureId > 0 && frame != null) {
            frame.bindFrame(outTextureId, outWidth, outHeight);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, outWidth, outHeight);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int sampler = GLES20.glGetUniformLocation(program, "inputImageTexture");
        if (sampler >= 0) {
            GLES20.glUniform1i(sampler, 0);
        }
        for (UniformParam p : uniforms.values()) {
            p.setParams(program);
        }
        int[] enabled = new int[attribs.size()];
        int n = 0;
        for (Map.Entry<String, float[]> e : attribs.entrySet()) {
            int location = GLES20.glGetAttribLocation(program, e.getKey());
            float[] values = e.getValue();
            if (location < 0 || values == null) {
                continue;
            }
            int size = Math.max(1, Math.min(4, values.length / coordNum));
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
            enabled[n++] = location;
        }
        GLES20.glDrawArrays(drawMode.value, 0, coordNum);
        for (int i = 0; i < n; i++) {
            GLES20.glDisableVertexAttribArray(enabled[i]);
        }
        if (outTextureId > 0 && frame != null) {
            frame.unbindFrame();
        }
    }
}
