package com.tencent.qqmusic;

/**
 * Interface definition for loading a native library.
 */
public interface NativeLibLoader {

    /**
     * WAIT is a third state besides TRUE and FALSE, so callers cannot treat the result as a plain
     * boolean.
     */
    enum LoadStatus {
        WAIT, TRUE, FALSE
    }

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;

    LoadStatus isLibReadyToLoad(String libName);

}
