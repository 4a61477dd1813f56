/*
 * Keeps one shared, thread-safe map from user id strings to Producer objects and answers questions
 * against it: lookup by id, presence by id, and whether a text mentions any stored key. Each
 * public method first checks a bit in SwordSwitches.switches7; if it is set and SwordProxy reports
 * the call as supported, the proxy's result is returned (or the work skipped) instead.
 * isProducerTagged adds a colon test in front of matchesProducer. The methods here only read or
 * clear the map.
 */
package com.bribetro.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProducerHelper {

    /**
     * ConcurrentHashMap lets lookups, clear and the key scan run from several threads, and it
     * rejects null keys, so a null id passed to get or containsKey throws NullPointerException.
     */
    private final ConcurrentHashMap<String, Producer> producers = new ConcurrentHashMap<>();

    /**
     * The holder class is initialized on the first getInstance call that reaches its return, so
     * the single instance is built lazily and only once, guarded by class initialization.
     */
    private static class InstanceHolder {
        private static final ProducerHelper instance = new ProducerHelper();
    }

    public static ProducerHelper getInstance() {
        // hot-patch hook: a patched implementation may take over this call
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[582] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 71859);
            if (result.isSupported) {
                return (ProducerHelper) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    private ProducerHelper() {

    }

    public void clear() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[589] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 71914).isSupported) {
            return;
        }
        // Only reached when the proxy did not handle the call; a handled call leaves the map
        // untouched.
        producers.clear();
    }

    public Producer getProducer(String userId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[589] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(userId, this, 71913);
            if (result.isSupported) {
                return (Producer) result.result;
            }
        }
        // Returns null for an id with no entry.
        return producers.get(userId);
    }

    public boolean isProducerTagged(String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[586] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 71890);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Text must hold a full-width or ASCII colon and then contain some stored key; e.g. with
        // key "abc" stored, "by: abc" is true and "by abc" false. A null text throws
        // NullPointerException.
        return (text.contains("：") || text.contains(":")) && matchesProducer(text);
    }

    public boolean hasProducer(String userId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[588] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(userId, this, 71911);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return producers.containsKey(userId);
    }

    public boolean matchesProducer(String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[586] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(text, this, 71892);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Scans a weakly consistent view, so concurrent changes may or may not be seen; an empty
        // map gives false, and an empty-string key would match any text.
        for (Map.Entry<String, Producer> entry : producers.entrySet()) {
            if (text.contains(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

}
