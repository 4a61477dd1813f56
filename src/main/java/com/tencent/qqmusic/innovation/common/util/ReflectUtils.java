package com.tencent.qqmusic.innovation.common.util;

import java.lang.reflect.Field;

/**
 * Small fluent reflection helper: wraps an object and reads or writes its fields (private ones too,
 * searched up the class hierarchy). Failures are thrown as ReflectException.
 */
public class ReflectUtils {

    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils on(Object object) {
        return new ReflectUtils(object);
    }

    /**
     * Wraps the value of the named field.
     */
    public ReflectUtils field(String name) {
        try {
            return on(findField(name).get(object));
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Writes the named field and returns this wrapper.
     */
    public ReflectUtils set(String name, Object value) {
        try {
            findField(name).set(object, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Field findField(String name) {
        if (object == null) {
            throw new ReflectException(new NullPointerException("reflect on null, field " + name));
        }
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        throw new ReflectException(new NoSuchFieldException(name));
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
