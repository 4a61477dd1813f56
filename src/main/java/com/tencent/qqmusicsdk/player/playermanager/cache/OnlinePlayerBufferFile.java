/*
 * A CacheFile kind whose same-type comparison treats every pair as equal, returning 0 unless
 * SwordProxy supplies a value; comparisons against other CacheFile kinds use file length in
 * CacheFile.compareTo.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OnlinePlayerBufferFile extends CacheFile {
    @Override
    public int compareSameType(@NonNull CacheFile other) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[106] >> 1) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(other, this, 68050);
            if (proxyRet.isSupported) {
                return ((Integer) proxyRet.result).intValue();
            }
        }
        return 0;
    }
}
