/*
 * A fragment filter that mirrors its input horizontally and multiplies the whole colour, alpha
 * included, by a uniform alpha taken from the parameter map.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter;

import com.tencent.aekit.openrender.UniformParam;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class AxisXFlipFilter extends BaseFilter {
    public AxisXFlipFilter() {
        // The shader samples at x' = 1 - x, so for example output x = 0.2 reads input x = 0.8,
        // while y is unchanged.
        super("precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float alpha;\n" +
                "void main()\n" +
                "{\n" +
                "   highp vec2 newTextureCoordinate = vec2(1.0-textureCoordinate.x,textureCoordinate.y);\n" +
                "    gl_FragColor = texture2D(inputImageTexture,newTextureCoordinate)*alpha;\n" +
                "}\n");
    }

    @Override
    public void setParameterDic(Map<String, Object> paramMap) {
        // proxy
        byte[] switches = SwordSwitches.switches4;
        // The body runs unless the switch bit is set and the proxy claims the call.
        if (switches == null || ((switches[344] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(paramMap, this, 36358).isSupported) {
            if (paramMap == null || paramMap.isEmpty()) {
                // A null or empty map only sets alpha to 1, and the base class is not called.
                addParam(new UniformParam.FloatParam("alpha", 1.0f));
            } else {
                if (paramMap.containsKey("factor0")) {
                    // The value must be a Float; any other boxed type makes this cast throw.
                    addParam(new UniformParam.FloatParam("alpha", ((Float) paramMap.get("factor0")).floatValue()));
                }
                super.setParameterDic(paramMap);
            }
        }
    }
}
