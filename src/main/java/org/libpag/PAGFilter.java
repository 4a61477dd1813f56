/*
 * Java wrapper around a native filter object whose handle is nativeContext; the getters and
 * setters for timing and visibility go straight to native code.
 */
package org.libpag;

import loader.NativeLoader;

public class PAGFilter {
    static {
        // Runs once at class load, so the library and nativeInit are ready before any native
        // method is called.
        NativeLoader.load("libpag");
        nativeInit();
    }

    protected long nativeContext;

    public PAGFilter(long nativeContext) {
        this.nativeContext = nativeContext;
    }

    private static native void nativeInit();

    public native void setDuration(long duration);

    public native void setCurrentTime(long time);

    public native void setExcludedFromTimeline(boolean excluded);

    public native long duration();

    public native long currentTime();

    public native boolean excludedFromTimeline();

    public native boolean visible();

    public native void setVisible(boolean visible);

    private native void nativeRelease();

    @Override
    protected void finalize() {
        nativeRelease();
    }

    public static native PAGFilter FromPAGFile(PAGFile pagFile, int index);

}
