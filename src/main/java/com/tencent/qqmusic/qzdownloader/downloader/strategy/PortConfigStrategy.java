/*
 * Maps hosts to port lists through configured domain patterns and caches each host's match.
 * findPorts checks the per-host cache first, falls back to matchDomain plus domainPorts, and
 * stores a hit under the write lock. hasPorts reports whether that lookup found a list.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.common.Utils;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public class PortConfigStrategy {
    private static final String TAG = "PortConfigStrategy";
    private String host = null;
    private Map<String, Pattern> domainPatterns = new HashMap();
    private Map<String, List<Integer>> domainPorts = new HashMap();
    /**
     * Maps a host to the port list it matched. Misses are not stored, so an unmatched host is
     * matched again on each call.
     */
    private Map<String, List<Integer>> hostPortCache = new HashMap();
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Scans the patterns directly, so the returned key may have a pattern but no port list;
     * findPorts checks for that case. When several patterns match, HashMap order decides which key
     * wins.
     */
    private String matchDomain(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1154] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 54038);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (Map.Entry<String, Pattern> next : this.domainPatterns.entrySet()) {
            String str2 = next.getKey();
            if (Utils.matchesPattern(next.getValue(), str)) {
                return str2;
            }
        }
        return null;
    }

    /**
     * Returns the port list for a host, or null. The read lock is dropped before the write lock is
     * taken, as ReentrantReadWriteLock does not let a reader upgrade.
     */
    private List<Integer> findPorts(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1153] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 54028);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<Integer> list = null;
        // The read lock is released after the try/catch. A lookup exception is logged, and
        // whatever list was found by then is returned.
        this.lock.readLock().lock();
        try {
            if (this.hostPortCache.containsKey(str)) {
                list = this.hostPortCache.get(str);
                z = true;
            } else {
                String matchDomain = matchDomain(str);
                if (!TextUtils.isEmpty(matchDomain) && this.domainPorts.containsKey(matchDomain)) {
                    list = this.domainPorts.get(matchDomain);
                }
            }
        } catch (Throwable th) {
            try {
                QDLog.info(TAG, "", th);
            } catch (Throwable th2) {
                this.lock.readLock().unlock();
                throw th2;
            }
        }
        this.lock.readLock().unlock();
        // Remember the domain match for this host
        if (!z && list != null) {
            try {
                this.lock.writeLock().lock();
                this.hostPortCache.put(str, list);
            } finally {
                this.lock.writeLock().unlock();
            }
        }
        return list;
    }

    /**
     * True only for a non-empty host whose lookup yields a non-null list; an empty list still
     * counts, since only null is tested. Calling it also fills the host cache.
     */
    public final boolean hasPorts(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1153] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 54032);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return !TextUtils.isEmpty(str) && findPorts(str) != null;
    }
}
