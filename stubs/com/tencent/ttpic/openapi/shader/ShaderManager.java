// Stand-in for the camera effect SDK's shader store (ttpic.openapi.shader.ShaderManager): the SDK's makeup shaders are assets not here, so each program type gets a fragment shader that draws its texture inputImageTexture2 at the uniform alpha.
package com.tencent.ttpic.openapi.shader;

public class ShaderManager {
    private static final ShaderManager INSTANCE = new ShaderManager();

    private static final String TEXTURE_AT_ALPHA =
            "precision mediump float;\n"
                    + "varying vec2 textureCoordinate;\n"
                    + "uniform sampler2D inputImageTexture2;\n"
                    + "uniform float alpha;\n"
                    + "void main() {\n"
                    + "    vec4 c = texture2D(inputImageTexture2, textureCoordinate);\n"
                    + "    gl_FragColor = vec4(c.rgb, c.a * alpha);\n"
                    + "}\n";

    public static ShaderManager getInstance() {
        return INSTANCE;
    }

    /** The fragment shader source of the program type. */
    public String getShader(ShaderCreateFactory.PROGRAM_TYPE type) {
        return TEXTURE_AT_ALPHA;
    }
}
