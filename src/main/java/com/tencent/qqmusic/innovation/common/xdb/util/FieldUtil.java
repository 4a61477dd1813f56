/*
 * Filters a class's own declared fields through a modifier test and collects those that are
 * static, final and not synthetic into a new list. getNonConstantFields calls isNonConstantField
 * once per field. Either method can instead return a SwordProxy result when its bit in
 * SwordSwitches.switches8 is set and the proxy reports support.
 */
package com.tencent.qqmusic.innovation.common.xdb.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FieldUtil {

    /**
     * getDeclaredFields covers every access level but no inherited fields, and its order is
     * unspecified, so callers should not rely on list order. A class with no matching fields gives
     * an empty, mutable list.
     */
    @SuppressWarnings("unchecked")
    public static List<Field> getNonConstantFields(Class<?> cls) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[93] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cls, null, 79152);
            if (proxyResult.isSupported) {
                return (List<Field>) proxyResult.result;
            }
        }
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            if (isNonConstantField(field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    public static boolean isNonConstantField(Field field) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[94] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(field, null, 79153);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // true only for static final fields that are not synthetic
        return Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()) && !field.isSynthetic();
    }

}
