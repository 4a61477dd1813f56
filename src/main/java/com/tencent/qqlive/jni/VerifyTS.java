/*
 * Declares static native functions that create and verify keys from a client type, player type,
 * video id, GUID, uin, shift value and server time, along with paired functions for a uin key. All
 * of them are implemented in the sta_jni library, which the static initializer loads once, when
 * the class first initialises. No method has a Java body, so callers depend entirely on that
 * library being present.
 */
package com.tencent.qqlive.jni;

import com.tencent.qqlive.mediaplayer.logic.Util;

public class VerifyTS {
	/**
	 * Tag passed to Util.e when the native library fails to load.
	 */
	private final static String TAG = "VerifyTS";
	
	// qqvideo_createClientAccessKey加密key
	public static native int qqvideo_createClientAccessKey(int eClientType,
			int ePlayerType, int uin, String szVID, String szEncGUID,
			byte[] szKey, int nKeyLen);

	// qqvideo_verifyClientAccessKey 解密key
	public static native int qqvideo_verifyClientAccessKey(int eClientType,
			int ePlayerType, String szVID, String szEncGUID, String szKey,
			int nKeyLen, int nShiftEX, int nCGIGMTTime);

	// qqvideo_createKey 加密key
	public static native int qqvideo_createKey(int eClientType,
			int ePlayerType, int uin, String szVID, String szEncGUID,
			int nCGIGMTTime, byte[] szkey, int nShiftEX);

	// qqvideo_verifyKey 解密key
	public static native int qqvideo_verifyKey(int eClientType,
			int ePlayerType, String szVID, int uin, String szKey, int nKeyLen,
			int nShiftEX, int nCGIGMTTime);

	// createUinKey 加密uin
	public static native int createUinKey(int lUIN, String szKey, byte[] szuin,
			int nShiftEX);

	// verifyUinKey 解密uin
	public static native int verifyUinKey(String szuin, int nShiftEX,
			String szKey);
	
    static {
        // If sta_jni cannot be loaded, the error is caught and logged, so the class still
        // initialises. Any later call to one of its native methods then throws
        // UnsatisfiedLinkError.
        try {
            // Loads the sta_jni native library
            System.loadLibrary("sta_jni");
        } catch (UnsatisfiedLinkError e) {
            Util.e(TAG, e);
        }
    }
}
