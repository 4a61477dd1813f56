// Stand-in for the camera effect SDK's shader factory (ttpic.openapi.shader.ShaderCreateFactory): the program types of its makeup filters.
package com.tencent.ttpic.openapi.shader;

public class ShaderCreateFactory {
    public enum PROGRAM_TYPE {
        EYECOSMETIC,
        EYEBROWCOSMETIC,
        IRISCOSMETIC,
        LIPCOSMETIC
    }
}
