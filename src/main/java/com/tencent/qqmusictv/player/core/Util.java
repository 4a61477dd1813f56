/*
 * Null-tolerant equality: two nulls are equal; otherwise the first argument's equals decides.
 */
package com.tencent.qqmusictv.player.core;

import androidx.annotation.Nullable;

public final class Util {

    public static boolean areEqual(@Nullable Object o1, @Nullable Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

}
