// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the string-keyed map that
// carries props and arguments between the JS side and native views.
package com.tencent.mtt.hippy.common;

import java.util.HashMap;
import java.util.Set;

/**
 * Every push writes into one HashMap, so a second push under the same key replaces the first
 * value. The typed getters give 0, false or null when the key is absent or holds another type. The
 * numeric getters convert any Number, so a long read through getInt is cut to its low 32 bits.
 */
public class HippyMap {
    private final HashMap<String, Object> mDatas = new HashMap<>();

    public void pushObject(String key, Object value) {
        mDatas.put(key, value);
    }

    public void pushString(String key, String value) {
        mDatas.put(key, value);
    }

    public void pushMap(String key, HippyMap value) {
        mDatas.put(key, value);
    }

    public void pushArray(String key, HippyArray value) {
        mDatas.put(key, value);
    }

    public void pushInt(String key, int value) {
        mDatas.put(key, value);
    }

    public void pushLong(String key, long value) {
        mDatas.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        mDatas.put(key, value);
    }

    public Object get(String key) {
        return mDatas.get(key);
    }

    public boolean containsKey(String key) {
        return mDatas.containsKey(key);
    }

    /** False when the key is absent or holds no Boolean. */
    public boolean getBoolean(String key) {
        Object value = mDatas.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Set<String> keySet() {
        return mDatas.keySet();
    }

    public int size() {
        return mDatas.size();
    }

    public int getInt(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String key) {
        Object value = mDatas.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getString(String key) {
        Object value = mDatas.get(key);
        return value instanceof String ? (String) value : null;
    }

    public HippyMap getMap(String key) {
        Object value = mDatas.get(key);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public HippyArray getArray(String key) {
        Object value = mDatas.get(key);
        return value instanceof HippyArray ? (HippyArray) value : null;
    }
}
