package com.tencent.qqmusicsdk.player.playermanager.cache;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;

/**
 * CacheFile is used to describe an cache file. It's an base class.
 */
public abstract class CacheFile implements Comparable<CacheFile> {
    public QFile file;

    @Override
    public int compareTo(@NonNull CacheFile other) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[100] >> 5) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(other, this, 68006);
            if (proxyRet.isSupported) {
                return ((Integer) proxyRet.result).intValue();
            }
        }
        // Files of different classes are ordered by length; the long difference is cast to int, so
        // a gap of more than about 2 GB can overflow and flip the sign.
        if(other.getClass() != this.getClass()) //Non same type compare
         {
            // Example: lengths 300 and 100 give 200, so the longer file sorts after the shorter
            // one.
            return (int)(file.length() - other.file.length());
        }
        return compareSameType(other);
    }

    /**
     * compare to other CacheFile of same type(which means currentInstance.getClass() == other.getClass()).
     */
    public abstract int compareSameType(@NonNull CacheFile other);
}
