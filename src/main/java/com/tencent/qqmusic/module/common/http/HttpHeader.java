/*
 * Stores request headers as a map from name to a list of values, so one name can hold several
 * values. add appends, set replaces the values, addIfAbsent adds only for a name with no entry,
 * and remove and clear delete entries. Pairs with an empty name or a null value are dropped
 * without error. Names are case-sensitive map keys, so "Host" and "host" are separate entries.
 * getHeaders hands out the live map that HttpConnectionBuilder iterates, and no locking is done.
 */
package com.tencent.qqmusic.module.common.http;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpHeader {

    private final Map<String, List<String>> headers = new HashMap<>();

    public void add(String key, String value) {
        // Sword hook: when a patch handles this call, the method returns early
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 75434).isSupported) {
            return;
        }
        if (isInvalid(key, value)) {
            return;
        }
        // Duplicates are kept: adding ("A", "1") twice gives A -> ["1", "1"].
        getOrCreateValues(key).add(value);
    }

    public void set(String key, String value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 75436).isSupported) {
            return;
        }
        if (isInvalid(key, value)) {
            return;
        }
        // Runs only after validation, so an invalid pair leaves existing values untouched;
        // set("A", "2") on A -> ["1", "1"] gives ["2"].
        final List<String> values = getOrCreateValues(key);
        values.clear();
        values.add(value);
    }

    public void addIfAbsent(String key, String value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 75437).isSupported) {
            return;
        }
        // Tests only whether the name has an entry; add still validates the value afterwards.
        if (headers.containsKey(key)) {
            return;
        }
        add(key, value);
    }
    public void remove(String key) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(key, this, 75438).isSupported) {
            return;
        }
        // Removing a name that is absent leaves the map unchanged.
        headers.remove(key);
    }


    public void clear() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 75439).isSupported) {
            return;
        }
        headers.clear();
    }


    @SuppressWarnings("unchecked")
    private List<String> getOrCreateValues(String key) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1030] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 75441);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }
        // A missing name gets a new empty list stored in the map, so add and set always write into
        // the map's own list.
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        return values;
    }

    /**
     * Adds each name and value of the map, as add does.
     */
    public void addAll(Map<String, String> values) {
        // Each entry passes through add, so invalid pairs are skipped one by one and existing
        // values are appended to, not replaced.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    private static boolean isInvalid(String key, String value) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1030] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, value}, null, 75442);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // TextUtils.isEmpty rejects both null and "" names, while an empty-string value is
        // accepted.
        return TextUtils.isEmpty(key) || value == null;
    }


    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getHeaders() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1029] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75440);
            if (proxyResult.isSupported) {
                return (Map<String, List<String>>) proxyResult.result;
            }
        }
        // Returns the internal map itself, so changes made through it alter this header set.
        return headers;
    }

}
