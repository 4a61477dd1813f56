/*
 * Keeps a count for each path string. setCount updates the matching entry or appends a new one,
 * and getCount reads an entry back, returning 0 for paths it does not know. Both find entries with
 * findItem's linear scan. Every method first tests a bit in SwordSwitches.switches4; when that bit
 * is set and SwordProxy reports isSupported, the proxy's answer replaces the local logic.
 */
package com.tencent.qqmusiccar.business.reddot;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 路径小红点信息
 */
public class ReddotPathInfo {
    /**
     * Each non-null path appears at most once, because setCount appends only when findItem finds
     * no equal path.
     */
    private ArrayList<ReddotPathItem> items = new ArrayList<>();

    private ReddotPathItem findItem(String path) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[811] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 40093);
            if (result.isSupported) {
                return (ReddotPathItem) result.result;
            }
        }
        // The first item whose path equals the argument wins. A null path never matches, so the
        // method returns null.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getPath().equals(path)) {
                return this.items.get(i);
            }
        }
        return null;
    }

    public int getCount(String path) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[811] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 40091);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        ReddotPathItem item = findItem(path);
        if (item != null) {
            return item.getCount();
        }
        // An unknown path reads as 0 instead of null, so callers need not check for a missing
        // entry.
        return 0;
    }

    public void setCount(String path, int count) {
        byte[] switches = SwordSwitches.switches4;
        // A supported proxy call skips the local update entirely; its result value is not used.
        if (switches != null && ((switches[811] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, Integer.valueOf(count)}, this, 40090).isSupported) {
            return;
        }
        ReddotPathItem item = findItem(path);
        if (item != null) {
            item.setCount(count);
        } else {
            this.items.add(new ReddotPathItem(path, count));
        }
    }
}
