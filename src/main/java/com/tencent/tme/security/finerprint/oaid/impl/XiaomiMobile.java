/*
 * Gets the identifier by reflection from a system class. The class and its getOAID(Context) method
 * are loaded once in the constructor and invoked on each getOaid call. If the class, the instance
 * or the method cannot be obtained, every call returns an empty string.
 */
package com.tencent.tme.security.finerprint.oaid.impl;

import android.content.Context;

import java.lang.reflect.Method;

public class XiaomiMobile {

    private Context context;
    private Object idProvider;
    private Method getOaidMethod;

    public XiaomiMobile(Context context) {
        this.context = context;
        try {
            Class<?> mobileProvicerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = mobileProvicerClass.newInstance();
            // Any failure is swallowed here, leaving idProvider or getOaidMethod null, which
            // invokeGetOaid treats as unavailable.
            getOaidMethod = mobileProvicerClass.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
        }

    }

    private String invokeGetOaid() {
        if (idProvider == null) {
            return "";
        }
        if (getOaidMethod == null) {
            return "";
        }

        if (context == null) {
            return "";
        }

        try {
            // A throwing invoke or a non-String result is caught and gives an empty string; a null
            // return is passed through unchanged.
            return (String) getOaidMethod.invoke(idProvider, context);
        } catch (Throwable e) {
        }
        return "";
    }

    public String getOaid() {
        return invokeGetOaid();
    }
}
