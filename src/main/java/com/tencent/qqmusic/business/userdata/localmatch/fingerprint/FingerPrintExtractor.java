/*
 * Exposes one native routine that takes an audio byte buffer with a mode, a sample rate and a size
 * and returns a byte array. The static block loads the native library when the class is
 * initialized, so the library is in place before the method is first called.
 */
package com.tencent.qqmusic.business.userdata.localmatch.fingerprint;

import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;

public class FingerPrintExtractor {
    static {
        SoLibraryManager.loadAndDownloadLibrary("fingerprint_jni");
    }

    public static native byte[] extract_native(int extract_mode, int samplerate, final byte[] audio, int audioSize);
}
