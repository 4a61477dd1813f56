/*
 * Keeps the candidate entries for one domain ranked best-first, using a list for order and a map
 * for lookup by each entry's domain key. Both collections are guarded by the monitor of
 * domainList. add and update re-sort the list before releasing it, while remove and clear keep the
 * existing order, so first() returns the best-ranked entry. add rejects duplicate keys, replace
 * evicts the old entry first, and update changes score and priority through pluggable processors.
 * Every method, including the comparator and the default processors, first tests a SwordSwitches
 * bit and may return the SwordProxy result instead.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DomainScheduler {
    /**
     * domainList and domainMap hold the same DomainInfo instances, and both are read and written
     * only inside synchronized(domainList).
     */
    private final ArrayList<DomainInfo> domainList = new ArrayList<>();
    private final HashMap<String, DomainInfo> domainMap = new HashMap<>();
    // Higher score first, then higher priority
    private final Comparator<DomainInfo> comparator = new Comparator<DomainInfo>() {
        @Override
        public int compare(DomainInfo o1, DomainInfo o2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1043] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{o1, o2}, this, 75549);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            // Sorts descending. With scores 5 and 3, the entry scored 5 comes first; with equal
            // scores, priority 150 comes before 100. The subtractions stay within int range for
            // values kept inside the processors' clamps.
            return o2.score != o1.score ? o2.score - o1.score : o2.priority - o1.priority;
        }
    };

    public interface ScoreProcessor {
        int applyDelta(int i, int i2);
    }

    public interface PriorityProcessor {
        int applyDelta(int i, int i2);
    }

    /**
     * Default score rule: add the delta and clamp to [-20, 20]. For example, 18 + 5 = 23 becomes
     * 20, and -15 - 10 = -25 becomes -20.
     */
    public static final ScoreProcessor scoreProcessor = new ScoreProcessor() {
        @Override
        public int applyDelta(int score, int delta) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1043] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(score), Integer.valueOf(delta)}, this, 75547);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return Math.max(Math.min(score + delta, 20), -20);
        }
    };

    /**
     * Default priority rule: add the delta and clamp to [0, 200]. For example, 190 + 20 = 210
     * becomes 200, and 10 - 30 = -20 becomes 0.
     */
    public static final PriorityProcessor priorityProcessor = new PriorityProcessor() {
        @Override
        public int applyDelta(int priority, int delta) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1043] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(priority), Integer.valueOf(delta)}, this, 75548);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            int newPriority = priority + delta;
            if (newPriority > 200) {
                return 200;
            }
            return newPriority >= 0 ? newPriority : 0;
        }
    };

    private void sort() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1044] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75560);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Collections.sort is stable, so entries that compare equal keep their relative order.
        Collections.sort(this.domainList, this.comparator);
    }

    public boolean add(DomainInfo domainInfo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1043] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domainInfo, this, 75550);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // One lock covers the duplicate check and both inserts, so the list and map cannot diverge
        // and two threads cannot both add the same key.
        synchronized (this.domainList) {
            // An existing key makes the call return false and leaves the stored entry untouched.
            if (this.domainMap.containsKey(domainInfo.domain)) {
                return false;
            }
            this.domainList.add(domainInfo);
            this.domainMap.put(domainInfo.domain, domainInfo);
            sort();
            return true;
        }
    }

    public boolean replace(DomainInfo domainInfo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1043] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domainInfo, this, 75551);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        synchronized (this.domainList) {
            // add re-enters the same monitor, which Java allows. If add returns false, the key
            // already exists: the old instance is removed from the list by object lookup and then
            // from the map, so the second add succeeds and returns true.
            if (add(domainInfo)) {
                return true;
            }
            this.domainList.remove(this.domainMap.get(domainInfo.domain));
            this.domainMap.remove(domainInfo.domain);
            return add(domainInfo);
        }
    }

    public void remove(DomainInfo domainInfo) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1043] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domainInfo, this, 75552);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this.domainList) {
            // map.remove returns the stored instance, which is then removed from the list. An
            // unknown key gives null, which matches nothing in the list. Removing an entry keeps
            // the remaining order, so no re-sort is needed.
            this.domainList.remove(this.domainMap.remove(domainInfo.domain));
        }
    }

    public void update(String domain, int delta, int deltaPriority, ScoreProcessor scoreProcessor2, PriorityProcessor priorityProcessor2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1044] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{domain, Integer.valueOf(delta), Integer.valueOf(deltaPriority), scoreProcessor2, priorityProcessor2}, this, 75556);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this.domainList) {
            // Keys not present in this scheduler are ignored, which lets DnsScheduler send one
            // update to every scheduler.
            DomainInfo domainInfo = this.domainMap.get(domain);
            if (domainInfo == null) {
                return;
            }
            // Both fields change on the shared instance, so lists already copied by getDomainInfos
            // see the new values. Sorting afterwards keeps index 0 the best entry.
            domainInfo.score = scoreProcessor2.applyDelta(domainInfo.score, delta);
            domainInfo.priority = priorityProcessor2.applyDelta(domainInfo.priority, deltaPriority);
            sort();
        }
    }

    @Nullable
    public DomainInfo first() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1044] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75554);
            if (proxyResult.isSupported) {
                return (DomainInfo) proxyResult.result;
            }
        }
        synchronized (this.domainList) {
            if (this.domainList.isEmpty()) {
                return null;
            }
            // Index 0 holds the highest score, then the highest priority, because add and update
            // sort the list after each change.
            return this.domainList.get(0);
        }
    }

    public List<DomainInfo> getDomainInfos() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1044] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75558);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        synchronized (this.domainList) {
            // Returns a shallow copy: the caller may iterate or change the list freely, but the
            // DomainInfo objects inside are the live entries.
            return new ArrayList<>(this.domainList);
        }
    }

    public void clear() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1044] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75559);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this.domainList) {
            this.domainList.clear();
            this.domainMap.clear();
        }
    }
}
