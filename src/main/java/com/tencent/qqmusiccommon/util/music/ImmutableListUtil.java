/*
 * Copies an array into a new list, rejecting null elements, and returns it wrapped read-only.
 * Later writes to the array do not reach the list.
 */
package com.tencent.qqmusiccommon.util.music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableListUtil {
    public static List toUnmodifiableList(Object[] items) {
        // 这里需要一个引用类型的数组作为参数
        List list = new ArrayList(items.length);
        for (Object obj : items) {
            // A null element throws NullPointerException before any list is returned. An empty
            // array gives an empty list.
            Objects.requireNonNull(obj);
            list.add(obj);
        }
        return Collections.unmodifiableList(list);
    }
}
