/*
 * Builds an id string from the song value, QQMusicConfig.getCt(), the user's uin and the current
 * time in milliseconds; songMid 12 gives "s12.ct" then the ct, ".u" then the uin, ".t" then the
 * millis. Calls in different milliseconds therefore get different ids.
 */
package com.tencent.qqmusiccar.v2.utils.block;

import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;

public class UniqueIdGenerateUtil {
    public static String generateUniqueId(long songMid) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[433] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(songMid, null, 37069);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "s" + songMid + ".ct" + QQMusicConfig.getCt() + ".u" + UserHelper.getUin() + ".t" + System.currentTimeMillis();
    }
}
