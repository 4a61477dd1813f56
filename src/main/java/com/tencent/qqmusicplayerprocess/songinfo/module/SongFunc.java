package com.tencent.qqmusicplayerprocess.songinfo.module;

import android.os.Parcelable;

import com.tencent.qqmusic.component.parcel.annotation.SongProperty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A parcelable part of a song's data (of type T) that can take over the values of another of
 * its kind. Parts with their own typed copyFrom(T) keep it; this one serves the rest.
 */
public interface SongFunc<T> extends Parcelable {

    /**
     * Copies the source's @SongProperty fields (of its class and superclasses) into this object
     * and returns this. A property that is itself a SongFunc is copied into the part this object
     * holds (through that part's own typed copyFrom when it has one), so such parts are not
     * shared between songs. A null source leaves this unchanged.
     */
    default Object copyFrom(Object source) {
        if (source == null || source == this) {
            return this;
        }
        for (Class<?> type = source.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (!type.isInstance(this)) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(SongProperty.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    Object own = field.get(this);
                    if (value instanceof SongFunc && own instanceof SongFunc && own != value) {
                        copyPart(own, value);
                    } else {
                        field.set(this, value);
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("cannot copy song property " + field.getName(), e);
                }
            }
        }
        return this;
    }

    /** Copies value into own through own's copyFrom taking own's class, else the generic one. */
    private static void copyPart(Object own, Object value) throws IllegalAccessException, InvocationTargetException {
        try {
            Method typed = own.getClass().getMethod("copyFrom", own.getClass());
            if (typed.getParameterTypes()[0].isInstance(value)) {
                typed.invoke(own, value);
                return;
            }
        } catch (NoSuchMethodException e) {
            // No typed copy: the generic one below.
        }
        ((SongFunc<?>) own).copyFrom(value);
    }
}
