/*
 * Wraps one object in a one-element read-only list through ImmutableListUtil, so a null object
 * throws NullPointerException.
 */
package com.tencent.qqmusiccommon.util.music;

import java.util.List;

/*
 * 从一个单独的对象构建一个List对象
 */
public final class ObjectListUtil {
    @SuppressWarnings("rawtypes")
    public static List wrapAsList(Object obj) {
        return ImmutableListUtil.toUnmodifiableList(new Object[]{obj});
    }
}
