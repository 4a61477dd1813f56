package com.tencent.base.os;

/**
 * Stand-in for the WNS SDK's native library loader.
 */
public final class Native {

    private Native() {
    }

    /** Failure to reach the native part of the SDK. */
    public static class NativeException extends RuntimeException {
        public NativeException(String message) {
            super(message);
        }
    }

    /** Loads lib{name}.so; false when the library can't be loaded. */
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
