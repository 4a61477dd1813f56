/*
 * Reads fields by reflection, searching from the object's class up through its superclasses, so
 * inherited and private fields are found. getObjectFieldValue uses getObjectField to locate the
 * field and then reads its value. Both methods return null instead of throwing when the field is
 * missing or access fails. A set switch bit with a supported SwordProxy result short-circuits
 * either lookup.
 */
package com.tencent.qqmusicsdk.utils;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static Field getObjectField(Object obj, String fieldName) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[361] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{obj, fieldName}, null, 70091);
            if (result.isSupported) {
                return (Field) result.result;
            }
        }
        Field field = null;
        try {
            // Passing a Class searches that class itself, as for static fields. A null obj throws
            // here; the throw is caught below and yields null.
            Class<?> clazz = obj instanceof Class ? (Class<?>) obj : obj.getClass();
            // Walk up the class hierarchy until the field is found
            while (field == null && clazz != null) {
                try {
                    // The search starts at the most derived class, so a field that hides one of
                    // the same name in a superclass is the one returned. The NoSuchFieldException
                    // thrown at each level without the field is logged, and the walk continues
                    // upward.
                    field = clazz.getDeclaredField(fieldName);
                } catch (Throwable t) {
                    MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/utils/ReflectUtil", "getObjectField");
                }
                clazz = clazz.getSuperclass();
            }
            if (field != null && !field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        } catch (Throwable t) {
            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/utils/ReflectUtil", "getObjectField");
            return field;
        }
    }

    public static Object getObjectFieldValue(Object obj, final String filedName) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[361] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{obj, filedName}, null, 70093);
            if (result.isSupported) {
                return result.result;
            }
        }
        try {
            Field field = getObjectField(obj, filedName);
            if (field != null) {
                field.setAccessible(true);
                // For a static field the obj argument is ignored. Reading an instance field with a
                // Class as obj throws, and the catch turns that into null.
                return field.get(obj);
            }
        } catch (Throwable t) {
            MethodCallLogger.logException(t, "com/tencent/qqmusicsdk/utils/ReflectUtil", "getObjectFieldValue");
            t.printStackTrace();
        }
        return null;
    }
}
