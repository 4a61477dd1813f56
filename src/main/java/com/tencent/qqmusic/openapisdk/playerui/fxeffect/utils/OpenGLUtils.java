/*
 * Reads a raw Android resource, such as shader source text, line by line into one String through
 * the application context from UtilContext. Failures are logged and never thrown, so callers
 * always get a String, possibly empty or partial.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class OpenGLUtils {
    public static String readShaderFromRaw(int id) {
        byte[] bArr = SwordSwitches.switches6;
        // If this switch bit is set and SwordProxy reports the call supported, the proxy's result
        // is returned instead.
        if (bArr != null && ((bArr[935] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(id, null, 63486);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        // Ids of zero or below are not looked up; the method logs and returns an empty string.
        if (id > 0) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(UtilContext.getContext().getResources().openRawResource(id)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    // readLine strips line terminators, so a newline is added back after every
                    // line, the last included: a resource holding "a" and "b" on two lines yields
                    // "a\nb\n".
                    sb.append('\n');
                }
            } catch (Exception e) {
                MLog.e("OpenGLUtils", "[readShaderFromRaw] %s", e.toString());
            } finally {
                // The reader is closed in finally on both paths, and a failing close is only
                // logged.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e2) {
                        MLog.e("OpenGLUtils", "[readShaderFromRaw] Close Reader Exception: %s", e2.toString());
                    }
                }
            }
        } else {
            MLog.e("OpenGLUtils", "[readShaderFromRaw] Invalid resource id: " + id);
        }
        return sb.toString();
    }
}
