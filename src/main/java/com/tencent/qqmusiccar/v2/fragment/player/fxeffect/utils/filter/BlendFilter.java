/*
 * Composites the filter's input texture over a second texture. The caller supplies that texture
 * through setSecondTexture, which wraps the id in a map and sends it through setParameterDic.
 * setParameterDic then binds the id to the inputImageTexture2 sampler before handing the map to
 * the base class.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class BlendFilter extends BaseFilter {
    public BlendFilter() {
        // The RGB is mix(second, first, first.a). With first.a = 0.25 that is 75% second plus 25%
        // first. The output alpha always comes from the second texture.
        super(" precision highp float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " void main()\n" +
                " {\n" +
                "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "    gl_FragColor = vec4(mix(textureColor2.rgb, textureColor.rgb, textureColor.a), textureColor2.a);\n" +
                "}\n");
    }

    /**
     * n is a texture id; it is boxed as an Integer so that setParameterDic's cast succeeds.
     */
    public void setSecondTexture(int n) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || (switches[345] & 1) <= 0 || !SwordProxy.proxyOneArg(n, this, 36361).isSupported) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("inputImageTexture2", n);
            setParameterDic(hashMap);
        }
    }

    @Override // com.tencent.filter.BaseFilter
    public void setParameterDic(Map<String, Object> paramMap) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[344] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(paramMap, this, 36360).isSupported) {
            if (paramMap == null || paramMap.isEmpty()) {
                addParam(new UniformParam.FloatParam("alpha", 1.0f));
            } else {
                // A null value is skipped instead of being unboxed, so it does not throw.
                if (paramMap.containsKey("inputImageTexture2") && paramMap.get("inputImageTexture2") != null) {
                    // The fixed constant 33988 is passed as the texture unit argument to the
                    // sampler binding.
                    addParam(new UniformParam.TextureParam("inputImageTexture2", ((Integer) paramMap.get("inputImageTexture2")).intValue(), 33988));
                }
                // The map, including the inputImageTexture2 key, is passed on to the base class
                // after the binding is added.
                super.setParameterDic(paramMap);
            }
        }
    }
}
