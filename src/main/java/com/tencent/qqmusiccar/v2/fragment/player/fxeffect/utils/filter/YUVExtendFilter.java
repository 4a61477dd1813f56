/*
 * Builds an RGB image from a single packed texture. Luma is read from the alpha channel of the top
 * two-thirds. The chroma pair is read from the region below, at y = 2/3 + textualheight + y/3.
 * Output alpha comes from the alpha channel of the second texture. width and textualwidth select
 * which chroma texels are read. setParameterDic reads only a blendmode entry from its map.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class YUVExtendFilter extends BaseFilter {
    public YUVExtendFilter() {
        // The row vector (Y, U, V, 1) times the matrix gives r = Y + 1.402V - 0.701. For Y = U = V
        // = 0.5 this yields r = 0.5 + 0.701 - 0.701 = 0.5, and likewise g = b = 0.5, so mid-grey
        // stays grey. The value x = floor(width * u * 0.5) * 2 * textualwidth snaps to even texel
        // pairs; with width 8 and u = 0.4, floor(1.6) = 1, so x = 2 * textualwidth, V is read at
        // 2.5 * textualwidth and U at 3.5 * textualwidth.
        super("precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int width;\n" +
                "uniform int height;\n" +
                "uniform float textualwidth;\n" +
                "uniform float textualheight;\n" +
                "const float fuck = 1.0/1.5;" +
                "const mat4 conversion = mat4(" +
                "1.0,  0.0,    1.402, -0.701," +
                "1.0, -0.344, -0.714,  0.529," +
                "1.0,  1.772,  0.0,   -0.886," +
                "0, 0, 0, 0" +
                ");\n" +
                "void main() {\n" +
                "float yChannel = texture2D(inputImageTexture, vec2(textureCoordinate.x,textureCoordinate.y*fuck)).a;\n" +
                "float alpha = texture2D(inputImageTexture2, vec2(textureCoordinate.x,textureCoordinate.y*fuck)).a;\n" +
                "float x = floor(float(width) * textureCoordinate.x*0.5)*2.0*textualwidth;\n" +
                "float y = fuck+textualheight+textureCoordinate.y/3.0;\n" +
                "float vChannel = texture2D(inputImageTexture, vec2(x+textualwidth*0.5,y)).a;\n" +
                "float uChannel = texture2D(inputImageTexture, vec2(x+textualwidth*1.5,y)).a;\n" +
                " vec4 channels = vec4(yChannel, uChannel, vChannel, 1.0);\n" +
                " vec3 rgb = (channels * conversion).xyz;\n" +
                "gl_FragColor = vec4(rgb, alpha);\n" +
                "}\n");
    }

    @Override
    public void setParameterDic(Map<String, Object> paramMap) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[344] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(paramMap, this, 36357).isSupported) {
            // A null map sets nothing.
            if (paramMap == null) {
                return;
            }
            if (paramMap.containsKey("blendmode")) {
                // Only this key is read. It must hold an Integer, and the base class is never
                // given the map, so other keys have no effect here.
                addParam(new UniformParam.IntParam("blendmode", ((Integer) paramMap.get("blendmode")).intValue()));
            }
        }
    }
}
