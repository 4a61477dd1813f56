package com.tencent.qqmusic.module.common.flow;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * check null or empty
     *
     * @param list target list.
     * @return is null or empty
     */
    public static boolean isNullOrEmpty(@Nullable List<?> list) {
        // Bit 4 of switches7[1022].
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1022] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(list, null, 75381);
            if (ret.isSupported) return (boolean) ret.result;
        }

        // Short-circuit keeps isEmpty from being called on null.
        return list == null || list.isEmpty();
    }

    /**
     * The items of the list that the predicate accepts, in order; an empty list for a null one.
     */
    public static <T> List<T> where(@Nullable List<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (predicate.apply(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
