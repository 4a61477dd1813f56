/*
 * Renders one YUV 4:2:0 frame per draw call. On the first call, or the first after reset, setUp
 * compiles and links the shader pair and makes three textures. Each draw then uploads the Y, U and
 * V planes to texture units 0 to 2, builds a rotation and fit matrix from the view size given to
 * SetViewWidthAndHeight, and draws a full-screen quad. A program value of 0 doubles as the "not
 * set up" flag.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 (YUV 4:2:0 planar) frames with OpenGL ES 2: the three planes go to luminance
 * textures and a fragment shader turns them into RGB. The picture is turned by the given degrees
 * and either fills the view (isFull) or keeps the aspect of dstWidth x dstHeight (the source size
 * when those are not set), centred. Runs on the GL thread; reset() drops the GL objects, which a
 * new GL context does not have.
 */
public class TCGLDisplayV2 {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform mat4 uMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * U and V are centred by subtracting 0.5, the byte value 128, and then mixed with the BT.601
     * factors; Y is taken as is.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexY;\n"
            + "uniform sampler2D uTexU;\n"
            + "uniform sampler2D uTexV;\n"
            + "void main() {\n"
            + "  float y = texture2D(uTexY, vTexCoord).r;\n"
            + "  float u = texture2D(uTexU, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(uTexV, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The first image row is uploaded at t = 0, so the top vertices get t = 0 and the picture is
     * not drawn upside down.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final FloatBuffer vertexBuffer = asBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = asBuffer(TEX_COORDS);
    private final int[] textures = new int[3];
    private int program;
    /**
     * These stay zero until SetViewWidthAndHeight is called; while either is zero, the matrix
     * skips the aspect fit and the picture fills the view.
     */
    private int viewWidth;
    private int viewHeight;

    public void SetViewWidthAndHeight(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * The next draw then runs setUp again, which builds a new program and new textures.
     */
    public void reset() {
        program = 0;
    }

    public void draw(GL10 gl, byte[] ydatas, byte[] udatas, byte[] vdatas, int srcWidth, int srcHeight,
            int dstWidth, int dstHeight, float degree, boolean isFull) {
        if (ydatas == null || udatas == null || vdatas == null || srcWidth <= 0 || srcHeight <= 0) {
            return;
        }
        // A failed set-up leaves program at 0, so this frame is skipped and set-up is tried again
        // on the next one.
        if (program == 0 && !setUp()) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        upload(0, ydatas, srcWidth, srcHeight);
        // Chroma planes are half size in each direction, using integer division, so a 321 x 241
        // frame gets 160 x 120 U and V textures.
        upload(1, udatas, srcWidth / 2, srcHeight / 2);
        upload(2, vdatas, srcWidth / 2, srcHeight / 2);

        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false,
                matrix(srcWidth, srcHeight, dstWidth, dstHeight, degree, isFull), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexY"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexU"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexV"), 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    // The scale (to keep the aspect) and the turn of the picture, as a column-major 4x4 matrix.
    private float[] matrix(int srcWidth, int srcHeight, int dstWidth, int dstHeight, float degree, boolean isFull) {
        float sx = 1f;
        float sy = 1f;
        // This is true for 90 and 270 (and -90): 90 / 90 = 1 is odd, while 180 gives 2; an angle
        // such as 45 gives 0 and swaps nothing.
        boolean turned = ((int) Math.abs(degree) / 90) % 2 == 1;
        if (!isFull && viewWidth > 0 && viewHeight > 0) {
            float picWidth = dstWidth > 0 && dstHeight > 0 ? dstWidth : srcWidth;
            float picHeight = dstWidth > 0 && dstHeight > 0 ? dstHeight : srcHeight;
            if (turned) {
                float t = picWidth;
                picWidth = picHeight;
                picHeight = t;
            }
            float picAspect = picWidth / picHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            // For example, a 1920 x 1080 picture (aspect 1.78) in a 1080 x 1920 view (0.5625)
            // gives sy = 0.5625 / 1.78 = 0.32, so the quad keeps full width and about a third of
            // the height.
            if (picAspect > viewAspect) {
                sy = viewAspect / picAspect;
            } else {
                sx = picAspect / viewAspect;
            }
        }
        double rad = Math.toRadians(degree);
        float cos = (float) Math.cos(rad);
        // Read by columns, the matrix gives x' = sx * (cos x - sin y) and y' = sy * (sin x + cos
        // y); at 90 degrees, x' = -sx * y and y' = sy * x.
        float sin = (float) Math.sin(rad);
        // scale after rotate: the turned quad is then fitted into the view
        return new float[] {
                cos * sx, sin * sy, 0f, 0f,
                -sin * sx, cos * sy, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f};
    }

    private boolean setUp() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return false;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vertex);
        GLES20.glAttachShader(p, fragment);
        GLES20.glLinkProgram(p);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(p);
            return false;
        }
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // OpenGL ES 2 needs clamp to edge and no mipmaps to sample textures whose sizes are
            // not powers of two, as video planes usually are.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        program = p;
        return true;
    }

    private void upload(int unit, byte[] data, int width, int height) {
        // A plane shorter than width * height is not uploaded, so that texture keeps whatever it
        // held before.
        if (data.length < width * height) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        // Rows are width bytes with no padding, and width is often not a multiple of 4 (a 90-pixel
        // chroma row, for example), so an alignment of 1 keeps rows from being misread.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, 0, width * height));
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static FloatBuffer asBuffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, 4 bytes per float, rewound to 0 for reading.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
