/*
 * Keeps a per-network-type majority vote on whether recent results succeeded and were fast.
 * recordResult puts each result at the head of that network's history list and calls
 * updateNetworkFlags, which recounts the list and writes the summary flags into a StatisticsUnit
 * kept per network type. isFastNetwork and isSuccessNetwork only read those summaries, creating a
 * default one when the type has none. recordResult holds the history map's lock while
 * updateNetworkFlags takes the summary map's lock, so the two locks are taken in that order. One
 * shared instance is reached through getInstance.
 */
package com.tencent.qqmusic.qzdownloader.module.statistics;

import android.content.Context;

import com.tencent.qqmusic.qzdownloader.NetworkManager;
import com.tencent.qqmusic.qzdownloader.module.statistics.common.FixedLinkedList;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProxyStatistics
{
    /**
     * Maps network type to recent results, newest at index 0; guarded by its own monitor.
     */
    private final Map<String, FixedLinkedList<StatisticsUnit>> historyByNetwork;
    /**
     * Maps network type to the majority summary read by the two query methods; guarded by its own
     * monitor.
     */
    private final Map<String, StatisticsUnit> unitsByNetwork;
    
    private ProxyStatistics() {
        this.historyByNetwork = new HashMap<String, FixedLinkedList<StatisticsUnit>>();
        this.unitsByNetwork = new HashMap<String, StatisticsUnit>();
    }
    
    public static ProxyStatistics getInstance() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1212] >> 5 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 54502);
            if (proxyOneArg.isSupported) {
                return (ProxyStatistics)proxyOneArg.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }
    
    // A flag is set when more than half of the recorded results had it.
    private void updateNetworkFlags(final List<StatisticsUnit> list, final String networkType) {
        final boolean initialFast = false;
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[1213] >> 4 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { list, networkType }, this, 54509).isSupported) {
            if (list == null) {
                return;
            }
            StatisticsUnit value;
            synchronized (this.unitsByNetwork) {
                value = this.unitsByNetwork.get(networkType);
                // The summary entry is created on demand, so a network type first seen here starts
                // from StatisticsUnit's defaults.
                if (value == null) {
                    value = new StatisticsUnit();
                    this.unitsByNetwork.put(networkType, value);
                }
            }
            int count = 0;
            int successCount = 0;
            int fastCount = 0;
            for (final StatisticsUnit statisticsUnit : list) {
                if (statisticsUnit != null) {
                    ++count;
                    if (statisticsUnit.successFlag) {
                        ++successCount;
                    }
                    if (statisticsUnit.fastFlag) {
                        ++fastCount;
                    }
                }
            }
            // Strictly more than half is required. With three results, two must agree; with two,
            // both must; with one, the flag copies it. For example, 1 success of 2 gives 0.5,
            // which is not above 0.5, so successFlag becomes false. With no non-null entries, the
            // previous flags stay as they are.
            if (count > 0) {
                value.successFlag = (successCount / (float)count > 0.5f);
                boolean fastFlag = initialFast;
                if (fastCount / (float)count > 0.5f) {
                    fastFlag = true;
                }
                value.fastFlag = fastFlag;
            }
        }
    }
    
    public boolean isFastNetwork() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1213] >> 3 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54508);
            if (proxyOneArg.isSupported) {
                return (boolean)proxyOneArg.result;
            }
        }
        // The summary is looked up for whatever NetworkManager.getNetworkType returns at call
        // time.
        final String networkType = NetworkManager.getNetworkType();
        StatisticsUnit value;
        synchronized (this.unitsByNetwork) {
            value = this.unitsByNetwork.get(networkType);
            // A network type with no recorded results gets a fresh default unit stored for it. The
            // answer is then false, unless NetworkManager.isWapNetwork held when the unit was
            // created, in which case it is true.
            if (value == null) {
                value = new StatisticsUnit();
                this.unitsByNetwork.put(networkType, value);
            }
        }
        return value.fastFlag;
    }
    
    public boolean isSuccessNetwork() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1213] >> 2 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54507);
            if (proxyOneArg.isSupported) {
                return (boolean)proxyOneArg.result;
            }
        }
        final String networkType = NetworkManager.getNetworkType();
        StatisticsUnit value;
        synchronized (this.unitsByNetwork) {
            value = this.unitsByNetwork.get(networkType);
            if (value == null) {
                value = new StatisticsUnit();
                this.unitsByNetwork.put(networkType, value);
            }
        }
        return value.successFlag;
    }
    
    public void recordResult(final Context context, final boolean successFlag, final boolean fastFlag) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1212] >> 6 & 0x1) > 0 && SwordProxy.proxyMoreArgs(new Object[] { context, successFlag, fastFlag }, this, 54503).isSupported) {
            return;
        }
        // Results are dropped entirely when NetworkUtils.isNetworkAvailable reports false, so they
        // never reach any summary.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        final StatisticsUnit statisticsUnit = new StatisticsUnit();
        statisticsUnit.successFlag = successFlag;
        statisticsUnit.fastFlag = fastFlag;
        synchronized (this.historyByNetwork) {
            final String networkType = NetworkManager.getNetworkType();
            FixedLinkedList<StatisticsUnit> list;
            if ((list = this.historyByNetwork.get(networkType)) == null) {
                // A new history list is created with the arguments 3 and false the first time a
                // network type records a result.
                list = new FixedLinkedList<StatisticsUnit>(3, false);
                this.historyByNetwork.put(networkType, list);
            }
            // Inserting at index 0 keeps the newest result first. The recount runs while the
            // history lock is still held, so concurrent records cannot interleave between insert
            // and recount.
            list.add(0, statisticsUnit);
            this.updateNetworkFlags(list, networkType);
        }
    }
    
    /**
     * Holder class: the JVM runs its static initializer once, on first use from getInstance, so
     * the single instance is created lazily.
     */
    static class InstanceHolder
    {
        static final ProxyStatistics INSTANCE;
        
        static {
            INSTANCE = new ProxyStatistics();
        }
    }
    
    static class StatisticsUnit
    {
        public boolean fastFlag;
        public boolean successFlag;
        
        /**
         * On a network where NetworkManager.isWapNetwork returns true, a new unit starts as
         * successful and fast; otherwise both flags start false.
         */
        public StatisticsUnit() {
            this.successFlag = false;
            this.fastFlag = false;
            if (NetworkManager.isWapNetwork()) {
                this.successFlag = true;
                this.fastFlag = true;
            }
        }
        
        @Override
        public boolean equals(final Object o) {
            final byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1212] & 0x1) > 0) {
                final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(o, this, 54497);
                if (proxyOneArg.isSupported) {
                    return (boolean)proxyOneArg.result;
                }
            }
            if (this == o) {
                return true;
            }
            if (o != null && o instanceof StatisticsUnit) {
                final StatisticsUnit statisticsUnit = (StatisticsUnit)o;
                if (this.successFlag != statisticsUnit.successFlag || this.fastFlag != statisticsUnit.fastFlag) {
                    return false;
                }
                return true;
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            final byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[1212] >> 1 & 0x1) > 0) {
                final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54498);
                if (proxyOneArg.isSupported) {
                    return (int)proxyOneArg.result;
                }
            }
            // Derived only from the two flags. For example, success true and fast false gives (1 +
            // 527) * 31 + 0 = 16368.
            return ((this.successFlag ? 1 : 0) + 527) * 31 + (this.fastFlag ? 1 : 0);
        }
    }
}
