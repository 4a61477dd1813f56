package com.tencent.qqmusic.module.common.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;

/**
 * This class contains static utility methods that check whether
 * a value is contained in a group of elements.
 */
public final class ConditionUtils {

    /**
     * Returns whether {@linkplain Collection} {@param collection} contains an element equal to {@param reference}.
     *
     * @param reference the value to search for. not null.
     * @param collection the elements for search. may be null.
     * @return true or false
     */
    public static <T> boolean contains(@NonNull T reference, @Nullable Collection<T> collection) {
        // Each method uses its own switch bit and proxy id; the proxy receives the arguments
        // packed into an Object array.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1019] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{reference, collection}, null, 75358);
            if (ret.isSupported) return (boolean) ret.result;
        }

        // A null collection is treated as empty.
        if (collection == null) return false;
        for (T item : collection) {
            // Calls equals on reference, so a null reference throws even when the collection is
            // empty only if an element exists; null elements are fine.
            if (reference.equals(item)) return true;
        }

        return false;
    }

    /**
     * Returns whether {@linkplain Iterable} {@param iterable} contains an element equal to {@param reference}.
     *
     * @param reference the value to search for. not null.
     * @param iterable the elements for search. may be null.
     * @return true or false
     */
    public static boolean containsIterable(@NonNull Object reference, @Nullable Iterable<Object> iterable) {
        byte[] switches7 = SwordSwitches.switches7;
        // Bit 0 of switches7[1020].
        if (switches7 != null && (switches7[1020] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{reference, iterable}, null, 75361);
            if (ret.isSupported) return (boolean) ret.result;
        }

        if (iterable == null) return false;
        for (Object item : iterable) {
            if (reference.equals(item)) return true;
        }

        return false;
    }

    /**
     * Returns whether vararg {@linkplain Object varargs} contain an element equal to {@param reference}.
     *
     * @param reference the value to search for. not null.
     * @param varargs the elements for search. may be null.
     * @return true or false
     */
    public static boolean containsVarargs(@NonNull Object reference, @Nullable final Object... varargs) {
        byte[] switches7 = SwordSwitches.switches7;
        // Bit 7 of switches7[1019], next to the bit 5 used by contains.
        if (switches7 != null && (switches7[1019] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{reference, varargs}, null, 75360);
            if (ret.isSupported) return (boolean) ret.result;
        }

        // A null array, e.g. an explicit (Object[]) null argument, returns false.
        if (varargs == null) return false;
        for (Object item : varargs) {
            if (reference.equals(item)) return true;
        }

        return false;
    }
}
