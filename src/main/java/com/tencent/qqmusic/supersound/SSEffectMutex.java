/*
 * Merges effect units supplied under numeric priorities into one target chain. The constructor
 * creates a sub-chain for each of thirteen priorities, and a LinkedHashMap keeps them in that
 * creation order. accept overwrites one priority's units, clears disabledEffects, and flushes.
 * flush rebuilds the target by concatenating every sub-chain in map order, skipping units found in
 * disabledEffects. remove empties one priority and flushes. Because flushing calls replace on the
 * target chain, accept and remove throw while that chain holds a native reference.
 */
package com.tencent.qqmusic.supersound;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SSEffectMutex {
    private static final String TAG = SSLog.tag("SSEffectMutex");


    /**
     * Iteration order, not the key's value, fixes the flush order. For example, units under 12
     * precede units under 1. Priorities first used later are appended after the thirteen created
     * here.
     */
    private final Map<Integer, SSEffectChain> chains;
    private final SSEffectChain chain;
    /**
     * Units in this set are left out of the target chain when it is rebuilt.
     */
    private final Set<SSEffect> disabledEffects;

    @SuppressLint("UseSparseArrays")
    SSEffectMutex(SSEffectChain chain) {
        this.chain = chain;
        this.disabledEffects = new HashSet<>();
        this.chains = new LinkedHashMap<>(7);
        // pre-create the priority chains so that flush() walks them in this order
        getChain(12);
        getChain(9);
        getChain(7);
        getChain(14);
        getChain(8);
        getChain(2);
        getChain(3);
        getChain(1);
        getChain(4);
        getChain(5);
        getChain(10);
        getChain(11);
        getChain(13);
    }

    private static boolean contains(@Nullable SSEffectChain chain, @NonNull SSEffectUnit unit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[774] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{chain, unit}, null,
                    51000);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return chain != null && chain.contains(unit);
    }

    /**
     * For example, 12:[a], 9:[], 1:[b, c] produce the target [a, b, c]. Working on dissemble
     * snapshots avoids holding sub-chain locks while building. A unit that appears under two
     * priorities appears twice.
     */
    private void flush() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[774] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50994);
            if (proxyResult.isSupported) {
                return;
            }
        }
        List<SSEffectUnit> blankList = new ArrayList<>();
        for (Map.Entry<Integer, SSEffectChain> integerSSEffectChainEntry : this.chains.entrySet()) {
            for (SSEffectUnit effectUnit : integerSSEffectChainEntry.getValue().dissemble()) {
                if (this.disabledEffects.contains(effectUnit)) {
                    continue;
                }
                blankList.add(effectUnit);
            }
        }
        chain.replace(blankList);
    }

    /**
     * Creates the sub-chain on first use under the chains lock. A new priority therefore lands at
     * the end of the flush order.
     */
    private SSEffectChain getChain(int priority) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[774] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(priority, this, 50993);
            if (proxyResult.isSupported) {
                return (SSEffectChain) proxyResult.result;
            }
        }
        synchronized (chains) {
            SSEffectChain chain = chains.get(priority);
            if (chain == null) {
                chain = new SSEffectChain();
                chains.put(priority, chain);
            }
            return chain;
        }
    }

    /**
     * A missing chain counts as empty.
     */
    private static boolean isEmpty(@Nullable SSEffectChain chain) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[774] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(chain, null, 50999);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return chain == null || chain.isEmpty();
    }

    private void optimize() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[774] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50998);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (chains) {
            disabledEffects.clear();
        }
    }

    /**
     * The list is copied into the priority's sub-chain. optimize runs before flush, so the rebuild
     * filters against a freshly cleared disabled set.
     */
    public void accept(List<SSEffectUnit> list, int priority) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[773] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{list, priority}, this,
                    50989);
            if (proxyResult.isSupported) {
                return;
            }
        }
        getChain(priority).replace(list);
        MLog.i(TAG, "[accept] before optimize: " + chains);
        optimize();
        flush();
    }

    /**
     * Empties the priority in place, keeping its position in the flush order, and flushes.
     * Not locked on chains, unlike getChain.
     */
    public void remove(int priority) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[773] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(priority, this, 50988);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A priority that was never created leaves everything untouched and skips the flush.
        SSEffectChain subChain = chains.get(priority);
        if (subChain != null) {
            subChain.replace(new ArrayList<SSEffectUnit>());
            flush();
        }
    }

}
