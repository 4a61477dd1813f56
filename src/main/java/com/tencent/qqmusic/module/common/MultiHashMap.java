/*
 * Maps each key to a HashSet of values and creates that set on the first add.
 */
package com.tencent.qqmusic.module.common;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A map which contains multiple values
 */
public class MultiHashMap<K, V> extends HashMap<K,HashSet<V>> {

    /**
     * Returns false for a null value or for a duplicate already in that key's set.
     */
    public boolean addValue(K key, V value) {
        if(value == null) {
            return false;
        }
        HashSet<V> set = get(key);
        if(set == null) {
            set = new HashSet<V>();
            put(key, set);
        }
        return set.add(value);
    }
}
