/*
 * Loads an Android raw resource as text, one line at a time, and returns it as a single string,
 * for use as shader source. A switch bit can route the call to a proxy result instead. An invalid
 * id or a read error is logged and yields whatever text was collected, which can be an empty
 * string.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OpenGLUtils {
    public static String readShaderFromRaw(int res) {
        BufferedReader bufferedReader = null;
        //proxy
        byte[] switches = SwordSwitches.switches4;
        // When bit 4 of this switch byte is set and the proxy reports support, the proxy's result
        // is returned and no resource is read.
        if (switches != null && ((switches[345] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(res, null, 36365);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder result = new StringBuilder();
        // Resource ids of zero or below are rejected here and never reach openRawResource.
        if (res > 0) {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(MusicApplication.getApp().getResources().openRawResource(res)));
                while (true) {
                    String str = bufferedReader.readLine();
                    if (str == null) {
                        break;
                    }
                    result.append(str);
                    // readLine strips line terminators, so each one is added back; otherwise a
                    // GLSL line comment or a preprocessor directive would run on into the next
                    // line.
                    result.append('\n');
                }
            } catch (Exception e) {
                // A failure partway through still returns the lines already appended.
                MLog.e("OpenGLUtils", "[readShaderFromRaw] %s", e.toString());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e2) {
                        MLog.e("OpenGLUtils", "[readShaderFromRaw] Close Reader Exception: %s", e2.toString());
                    }
                }
            }
        } else {
            MLog.e("OpenGLUtils", "[readShaderFromRaw] Invalid resource id: " + res);
        }
        return result.toString();
    }
}
