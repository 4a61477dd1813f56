/*
 * A CacheFile kind ordered among its own type by the integer sortKey, ascending; against other
 * kinds CacheFile.compareTo uses file length.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QQMusicCacheFile extends CacheFile {
    public int sortKey;

    @Override
    public int compareSameType(@NonNull CacheFile cacheFile) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[106] >> 3) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(cacheFile, this, 68052);
            if (proxyRet.isSupported) {
                return ((Integer) proxyRet.result).intValue();
            }
        }
        // compareTo calls this only for matching classes, so the check guards direct callers.
        if (!(cacheFile instanceof QQMusicCacheFile)) {
            throw new IllegalArgumentException("must compare to QQMusicCacheFile! not: " + cacheFile.getClass());
        }
        // Example: sortKey 3 against 7 gives -4, so the lower key sorts first.
        return sortKey - ((QQMusicCacheFile) cacheFile).sortKey;
    }
}
