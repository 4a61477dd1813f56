/*
 * Loads the qmblockhttpbuffer native library through a replaceable loader and exposes its JNI
 * entry points as static methods. Native calls work only after isSoLoaded has returned true.
 * createBlockHttpInstance returns a long handle that the per-instance calls take as their first
 * argument until releaseBlockHttpInstance.
 */
package com.tencent.qqmusic.qmblockhttpbuffer;

public class QMBlockHttpHost {
    /**
     * Swallows any Throwable, such as UnsatisfiedLinkError, and reports it as false.
     */
    private static final LibraryLoader defaultLoader = new LibraryLoader() {
        @Override
        public boolean loadLibrary(String str) {
            try {
                System.loadLibrary(str);
                return true;
            } catch (Throwable unused) {
                return false;
            }
        }
    };
    private static LibraryLoader loader = null;
    private static boolean soLoaded = false;

    public interface LibraryLoader {
        boolean loadLibrary(String str);
    }

    public static native void closeUrl(long j);

    public static native long createBlockHttpInstance();

    public static native long getBufferFileOffset(long j);

    public static native long getDataLen(long j);

    public static native long getFileSize(long j);

    public static native long getReadPointer(long j);

    public static native void init();

    public static native boolean openUrl(long j, String str, int i, long j2, long j3);

    public static native int read(long j, long j2, byte[] bArr, int i, int[] iArr);

    public static native long releaseBlockHttpInstance(long j);

    public static native void setLogLevel(int i);

    public static native void setNotify(long j, QMBlockHttpNotify qMBlockHttpNotify);

    public static native void uninit();

    public static LibraryLoader getLoader() {
        LibraryLoader libraryLoader = loader;
        return libraryLoader == null ? defaultLoader : libraryLoader;
    }

    /**
     * Caches success only: after a false return or an exception the flag stays false, so the next
     * call tries to load the library again.
     */
    public static boolean isSoLoaded() {
        if (!soLoaded) {
            try {
                if (getLoader().loadLibrary("qmblockhttpbuffer")) {
                    soLoaded = true;
                }
            } catch (Throwable th) {
                QMBlockHttpLog.e("QMBlockHttpHost", "isSoLoaded failed! e = $e");
            }
        }
        return soLoaded;
    }
}
