/*
 * Offers two static helpers used across the parser: a string emptiness test that MetaData relies
 * on, and a close routine that logs close failures instead of rethrowing them.
 */
package com.tencent.qqmusic.component.id3parser;

import com.tencent.qqmusic.component.id3parser.sourcereader.IAudioStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Utils {

    /**
     * 检查字符串是否为空
     *
     * @param text 需要检查的字符串
     * @return true表示字符银为空，false字符串有数据
     */
    public static boolean isEmpty(String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1176] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, null, 76616);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only null and zero length count as empty, so " " returns false.
        return text == null || text.length() == 0;
    }

    /**
     * 对用户传入的对象做安全关闭
     * @param closables 可关闭的对象
     */
    public static void closeQuietly(IAudioStream... closables) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1178] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(closables, null, 76628).isSupported) {
            return;
        }
        // Each non-null stream is closed in turn; a failure on one is logged at debug level and
        // the loop moves on to the next.
        for (IAudioStream closable : closables) {
            if (closable != null) {
                try {
                    closable.close();
                } catch (Throwable e) {
                    LogUtil.logger.debug("Utils", "[safeClose] failed.", e);
                }
            }
        }
    }
}
