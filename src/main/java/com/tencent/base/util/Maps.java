package com.tencent.base.util;

import java.util.HashMap;

/**
 * Map factories.
 */
public class Maps {

    /**
     * A new, empty, mutable HashMap.
     */
    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }
}
