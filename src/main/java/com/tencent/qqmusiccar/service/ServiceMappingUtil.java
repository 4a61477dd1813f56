package com.tencent.qqmusiccar.service;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the static fields marked with {@link ServiceMapping} with the system service each names.
 */
public class ServiceMappingUtil {

    private static final String TAG = "ServiceMappingUtil";

    private static volatile ServiceMappingUtil instance;

    private ServiceMappingUtil() {
    }

    public static ServiceMappingUtil getInstance() {
        if (instance == null) {
            synchronized (ServiceMappingUtil.class) {
                if (instance == null) {
                    instance = new ServiceMappingUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Sets every static field of {@code holder} that carries {@link ServiceMapping} to
     * {@code context.getSystemService(serviceName)}. A field that cannot be set is logged and
     * skipped.
     */
    public void mappingService(Class<?> holder, Context context) {
        if (holder == null || context == null) {
            return;
        }
        for (Field field : holder.getDeclaredFields()) {
            ServiceMapping mapping = field.getAnnotation(ServiceMapping.class);
            if (mapping == null || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(null, context.getSystemService(mapping.serviceName()));
            } catch (Exception e) {
                MLog.e(TAG, "mappingService " + field.getName() + " failed: " + e);
            }
        }
    }
}
