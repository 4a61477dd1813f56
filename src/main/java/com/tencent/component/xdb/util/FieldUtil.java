/*
 * Reflection helpers that pick out a class's static final fields, leaving out synthetic ones.
 */
package com.tencent.component.xdb.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FieldUtil {
    public static List<Field> getStaticFinalFields(Class<?> aClass) {
        List<Field> result = new ArrayList<>();
        // Only fields declared on this class are scanned; inherited ones are not.
        for (Field field : aClass.getDeclaredFields()) {
            if (isStaticFinal(field)) {
                result.add(field);
            }
        }
        return result;
    }

    public static boolean isStaticFinal(Field field) {
        return Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())
               && !field.isSynthetic();
    }
}
