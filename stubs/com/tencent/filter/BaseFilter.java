// Stand-in for the AEKit GL filter kit (com.tencent.filter): one GLES 2 pass that draws an input
// texture through a fragment shader (which samples "inputImageTexture" at the varying
// "textureCoordinate") onto the screen or into a texture, with the uniform params added to it.
package com.tencent.filter;

import android.opengl.GLES20;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.aekit.openrender.internal.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
                    + "attribute vec4 inputTextureCoordinate;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_Position = position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                    + "}\n";
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final String fragmentShader;
    private final Map<String, UniformParam> params = new LinkedHashMap<>();
    private final FloatBuffer positionBuffer = floatBuffer(POSITIONS);
    private FloatBuffer texCoordBuffer = floatBuffer(texCoords(0, false, false));
    private int program;

    public BaseFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /** Adds a uniform, replacing one of the same name. */
    public void addParam(UniformParam param) {
        if (param != null) {
            params.put(param.name, param);
        }
    }

    /** Subclasses turn the entries they know into uniform params; the base knows none. */
    public void setParameterDic(Map<String, Object> paramMap) {
    }

    /** The linked program, or 0 before applyFilterChain (or after clearGLSLSelf). */
    public int getProgramIds() {
        return program;
    }

    /** Compiles and links the shaders on the current GL context. */
    public void applyFilterChain(boolean fullSize, float width, float height) {
        if (program > 0) {
            return;
        }
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        if (vs == 0 || fs == 0) {
            return;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(p);
            return;
        }
        program = p;
    }

    /** Builds the program on the current GL context, at no particular size. */
    public void apply() {
        applyFilterChain(true, 0, 0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Turns the picture by rotation degrees (a multiple of 90) and mirrors it left-right when
     * flipX is not 0 and top-bottom when flipY is not 0.
     */
    public void setRotationAndFlip(int rotation, int flipX, int flipY) {
        texCoordBuffer = floatBuffer(texCoords(rotation, flipX != 0, flipY != 0));
    }

    private static float[] texCoords(int rotation, boolean flipX, boolean flipY) {
        // Corners in the order of POSITIONS: bottom-left, bottom-right, top-left, top-right.
        float[][] corners = {{0f, 0f}, {1f, 0f}, {0f, 1f}, {1f, 1f}};
        int turns = ((rotation / 90) % 4 + 4) % 4;
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            float s = corners[i][0];
            float t = corners[i][1];
            for (int k = 0; k < turns; k++) {
                float ns = t;
                float nt = 1f - s;
                s = ns;
                t = nt;
            }
            if (flipX) {
                s = 1f - s;
            }
            if (flipY) {
                t = 1f - t;
            }
            out[i * 2] = s;
            out[i * 2 + 1] = t;
        }
        return out;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** Draws textureId into outTextureId (width x height), or onto the screen when it is 0 or less. */
    public void RenderProcess(int textureId, int width, int height, int outTextureId, double time, Frame frame) {
        RenderProcess(textureId, width, height, width, height, outTextureId, time, frame);
    }

    /** Draws textureId (inWidth x inHeight) into outTextureId (outWidth x outHeight), or onto the screen. */
    public void RenderProcess(int textureId, int inWidth, int inHeight, int outWidth, int outHeight,
                              int outTextureId, double time, Frame frame) {
        if (program <= 0) {
            applyFilterChain(true, inWidth, inHeight);
            if (program <= 0) {
                return;
            }
        }
        if (outTextureId > 0 && frame != null) {
            frame.bindFrame(outTextureId, outWidth, outHeight);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, outWidth, outHeight);
        }
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int sampler = GLES20.glGetUniformLocation(program, "inputImageTexture");
        if (sampler >= 0) {
            GLES20.glUniform1i(sampler, 0);
        }
        for (UniformParam p : params.values()) {
            p.setParams(program);
        }

        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (outTextureId > 0 && frame != null) {
            frame.unbindFrame();
        }
    }

    /** Deletes the program; the next draw builds it again. */
    public void clearGLSLSelf() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
