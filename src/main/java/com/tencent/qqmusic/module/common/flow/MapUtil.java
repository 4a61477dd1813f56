package com.tencent.qqmusic.module.common.flow;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public final class MapUtil {

    /**
     * Returns the value at specified {@param index} of the Map {@param data}.
     *
     * @param data the specified {@link Map} for search.
     * @param index the index to find.
     * @return the null or any value in {@param data}.
     */
    @Nullable
    public static <V> V getValueAt(@Nullable final Map<?, V> data, final int index) {
        // Proxy receives index boxed into the argument array.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1027] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{data, index}, null, 75418);
            if (ret.isSupported) return (V) ret.result;
        }

        if (data == null) return null;
        int pos = 0;
        // Position follows the map's iteration order, so the result is only stable for ordered
        // maps. Walks up to index entries, so cost is linear.
        for (V value : data.values()) {
            if (index == pos++) return value;
        }

        // Negative or too-large index, or a null map, gives null, indistinguishable from a stored
        // null value.
        return null;
    }
}
