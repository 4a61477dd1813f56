/*
 * A filter that zooms into a centred window of its input. The shader maps each coordinate c to c *
 * ratio + offset. setParameterDic takes only the ratio per axis and derives offset = (1 - ratio) /
 * 2, which keeps the window centred. For example, a ratio of 0.8 gives an offset of 0.1, so output
 * 0..1 reads input 0.1..0.9.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class CropFilter extends BaseFilter {
    public CropFilter() {
        super(" precision highp float;\n" +
                " varying highp vec2 textureCoordinate;\n" +
                "  uniform sampler2D inputImageTexture;\n" +
                "   uniform float ratioX;\n" +
                " uniform float ratioY;\n" +
                " uniform float offsetX;\n" +
                " uniform float offsetY;\n" +
                " void main()\n" +
                " {\n" +
                "      highp vec2 newTextureCoordinate = vec2(textureCoordinate.x * ratioX + offsetX, textureCoordinate.y * ratioY + offsetY); \n" +
                "     gl_FragColor = texture2D(inputImageTexture, newTextureCoordinate);\n" +
                "  }\n");
    }

    @Override // com.tencent.filter.BaseFilter
    public void setParameterDic(Map<String, Object> paramMap) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[344] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(paramMap, this, 36359).isSupported) {
            // With no map, both axes use ratio 0.5 and offset 0.25, so only the middle half of the
            // input (0.25..0.75) is shown, and the base class is not called.
            if (paramMap == null) {
                addParam(new UniformParam.FloatParam("ratioX", 0.5f));
                addParam(new UniformParam.FloatParam("offsetX", 0.25f));
                addParam(new UniformParam.FloatParam("ratioY", 0.5f));
                addParam(new UniformParam.FloatParam("offsetY", 0.25f));
                return;
            }
            // An axis missing from the map keeps whatever uniforms it had before. Each value must
            // be a Float, or the cast throws.
            if (paramMap.containsKey("ratioX")) {
                float crop = ((Float) paramMap.get("ratioX")).floatValue();
                // Dividing by 1.0f leaves the ratio unchanged.
                addParam(new UniformParam.FloatParam("ratioX", crop / 1.0f));
                addParam(new UniformParam.FloatParam("offsetX", (1.0f - crop) / 2.0f));
            }
            if (paramMap.containsKey("ratioY")) {
                float crop2 = ((Float) paramMap.get("ratioY")).floatValue();
                addParam(new UniformParam.FloatParam("ratioY", crop2 / 1.0f));
                addParam(new UniformParam.FloatParam("offsetY", (1.0f - crop2) / 2.0f));
            }
            super.setParameterDic(paramMap);
        }
    }
}
