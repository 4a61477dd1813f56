/*
 * Parses a comma-separated list of numbers into a float array of a fixed length, filling missing
 * or unparsable entries with zero instead of throwing. EqSetting uses it to read its gain list.
 */
package com.tencent.qqmusicplayerprocess.audio.audiofx;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音效工具类
 */
public class Utils {
    /**
     * 将字符串形式经逗号分割的float数字序列转成float[]形式
     * @param string 逗号分割的数字字符串
     * @param defaultSize 数组的默认容量
     * @return 解析后的float数组，缺失或无法解析的位置为0
     */
    public static float[] fromString(String string, int defaultSize) {
        // When bit 2 of switches5[1052] is set and SwordProxy reports the call as supported, the
        // proxy's result is returned and the parsing below is skipped.
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1052] >> 2 & 1) > 0) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{string, defaultSize}, null, 53219);
            if (_swordProxyResult.isSupported) {
                return (float[]) _swordProxyResult.result;
            }
        }
        // The length comes from defaultSize, not from the input. For example, "1,2,3" with
        // defaultSize 2 gives {1, 2}, and "1.5,x" with defaultSize 3 gives {1.5, 0, 0}.
        float[] result = new float[defaultSize];
        try {
            String[] parts = string.split(",");
            for (int i = 0; i < result.length; i++) {
                if (i >= parts.length) {
                    result[i] = 0;
                } else {
                    try {
                        result[i] = Float.parseFloat(parts[i]);
                    } catch (NumberFormatException e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/audiofx/Utils", "fromString");
                        result[i] = 0;
                    }
                }
            }
        } catch (Throwable e) {
            // A null string makes split throw. That is logged here, and the array is still
            // returned with the values parsed so far, which here is all zeros.
            MethodCallLogger.logException(e, "com/tencent/qqmusicplayerprocess/audio/audiofx/Utils", "fromString");
            MLog.e("Utils", "[fromString] failed!", e);
        }
        return result;
    }
}
