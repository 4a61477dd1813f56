/*
 * Keeps per-domain lists of candidate IP addresses, split by an integer provider type, and rotates
 * which address is current in each list. findConfigs resolves a host to its provider-type map: it
 * checks the host cache first, otherwise scans the domain patterns through matchDomain, then
 * stores the hit. recordSuccess looks up that map and takes the entry for NetworkManager's current
 * provider type. It moves that entry's index forward when the reported IP is the one currently
 * chosen. The read/write lock guards the domain and host maps and the index updates.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.NetworkManager;
import com.tencent.qqmusic.qzdownloader.downloader.common.IPInfo;
import com.tencent.qqmusic.qzdownloader.downloader.common.Utils;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public class IPConfigStrategy {
    private static final String TAG = "IPConfigStrategy";
    private int cachedNetType = -1;
    /**
     * Maps a domain key to a map from provider type to its IP list. The same keys are used to
     * fetch patterns from domainPatterns.
     */
    private Map<String, Map<Integer, IPConfig>> domainConfigs = new HashMap();
    private Map<String, String> dnsCache = new ConcurrentHashMap();
    private Map<String, Pattern> domainPatterns = new HashMap();
    /**
     * Maps a host to the config map it matched. Only non-null matches are stored, so a host with
     * no matching domain is scanned again on every lookup.
     */
    private Map<String, Map<Integer, IPConfig>> hostConfigCache = new HashMap();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Map<String, String> stringCache = new HashMap();
    private byte[] syncLock = new byte[0];

    /**
     * Holds the IP list for one provider type plus a cursor into it, where index -1 means no IP
     * has been chosen yet. The index may grow past the list size, so readers take it modulo the
     * size.
     */
    public static class IPConfig {
        private int index = -1;
        public ArrayList<IPInfo> ipInfos = new ArrayList();

        public void setIndex(int i) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && (bArr[1139] & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(i), this, 53913).isSupported) {
                return;
            }
            this.index = i;
        }

        /**
         * Returns the raw index without choosing one, so a caller can see -1 (no choice yet)
         * before getValidIndex would randomize it.
         */
        public int peekIndex() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr == null || ((bArr[1138] >> 2) & 1) <= 0) {
                return this.index;
            }
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 53907);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
            return this.index;
        }

        /**
         * Picks a random start on first use. If the list is empty, randomizeIndex leaves the index
         * at -1 and -1 is returned.
         */
        public int getValidIndex() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr != null && ((bArr[1138] >> 7) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 53912);
                if (proxyOneArg.isSupported) {
                    return ((Integer) proxyOneArg.result).intValue();
                }
            }
            if (this.index < 0) {
                randomizeIndex();
            }
            return this.index;
        }

        /**
         * Sets the index to the first entry whose ip is a suffix of the given string. For example,
         * with three entries and a string ending in the second entry's ip, the index becomes 1.
         * With no match or an empty string, the index is left as it was.
         */
        public void selectByHost(String str) {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr == null || ((bArr[1138] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 53908).isSupported) {
                if (!TextUtils.isEmpty(str)) {
                    int i = -1;
                    for (IPInfo info : this.ipInfos) {
                        i++;
                        if (str.endsWith(info.ip)) {
                            this.index = i;
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Spreads first choices across entries by taking a random int modulo the list size; for
         * example, 7 with three entries gives index 1. A null or empty list leaves the index
         * unchanged.
         */
        public void randomizeIndex() {
            byte[] bArr = SwordSwitches.switches5;
            if (bArr == null || ((bArr[1139] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 53916).isSupported) {
                ArrayList<IPInfo> arrayList = this.ipInfos;
                if (arrayList != null && arrayList.size() > 0) {
                    this.index = Math.abs(new Random(System.currentTimeMillis()).nextInt()) % this.ipInfos.size();
                }
            }
        }
    }

    /**
     * Returns the provider-type map for a host, or null for an empty host or when no domain
     * matches. The read lock is released before the write lock is taken, because
     * ReentrantReadWriteLock cannot upgrade a held read lock and would block.
     */
    private Map<Integer, IPConfig> findConfigs(String str) {
        String str2 = str;
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1144] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 53955);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<Integer, IPConfig> map = null;
        // The read lock is released after the try/catch rather than in a finally. A lookup
        // exception is logged, and the method goes on with whatever map was found.
        this.lock.readLock().lock();
        try {
            if (this.hostConfigCache.containsKey(str2)) {
                map = this.hostConfigCache.get(str2);
                z = true;
            } else {
                String matchDomain = matchDomain(str);
                if (!TextUtils.isEmpty(matchDomain) && this.domainConfigs.containsKey(matchDomain)) {
                    map = this.domainConfigs.get(matchDomain);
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
        if (!z && map != null) {
            try {
                this.lock.writeLock().lock();
                this.hostConfigCache.put(str2, map);
            } finally {
                this.lock.writeLock().unlock();
            }
        }
        return map;
    }

    /**
     * Returns the first domain key whose pattern matches the host. When several patterns match,
     * HashMap iteration order decides which key wins.
     */
    private String matchDomain(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1149] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 53995);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (Map.Entry<String, Map<Integer, IPConfig>> next : this.domainConfigs.entrySet()) {
            String str2 = next.getKey();
            if (Utils.matchesPattern(this.domainPatterns.get(str2), str)) {
                return str2;
            }
        }
        return null;
    }

    /**
     * Acts only when both strings are non-empty and the flag is false. findConfigs runs before the
     * write lock is taken and handles its own locking.
     */
    public void recordSuccess(String str, String str2, boolean z) {
        String str3 = str;
        boolean z2 = z;
        String str4 = str2;
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1147] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str3, str4, Boolean.valueOf(z)}, this, 53984).isSupported) {
            if (!TextUtils.isEmpty(str) && !z2 && !TextUtils.isEmpty(str2)) {
                int f = NetworkManager.getCurrentIspType();
                Map<Integer, IPConfig> configs = findConfigs(str3);
                // The write lock is taken even when no configs were found, and it is released
                // after the catch. Any exception inside is logged rather than thrown.
                this.lock.writeLock().lock();
                if (configs != null) {
                    try {
                        IPConfig iPConfig = configs.get(Integer.valueOf(f));
                        if (iPConfig != null && iPConfig.ipInfos != null) {
                            // When no choice exists yet, the index is first aligned to the
                            // reported IP, so the comparison below can match it.
                            if (iPConfig.peekIndex() < 0) {
                                iPConfig.selectByHost(str2);
                            }
                            // Advance to the next IP when the given one is the current choice
                            if (str4.equals(iPConfig.ipInfos.get(iPConfig.getValidIndex() % iPConfig.ipInfos.size()).ip)) {
                                // The index is not wrapped here. With three entries, index 2
                                // becomes 3, which is later read as 3 % 3 = 0, the first entry.
                                iPConfig.setIndex(iPConfig.getValidIndex() + 1);
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            QDLog.info(TAG, "", th);
                        } catch (Throwable th2) {
                            this.lock.writeLock().unlock();
                            throw th2;
                        }
                    }
                }
                this.lock.writeLock().unlock();
            }
        }
    }
}
