/*
 * Declares three native functions that each take a byte array and return an Int. Using the object
 * for the first time runs its initializer, which only writes a log line.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.parser

import com.tencent.qqmusic.innovation.common.logging.MLog

object GLLayerDecrypt {

    init {
        try {
            MLog.i("GLLayerDecrypt", "load GLLayerDecrypt")
        } catch (throwable: Throwable) {
            MLog.e("GLLayerDecrypt", "static initializer", throwable)
        }
    }

    /**
     * Implemented in native code through JNI, so calling it fails if no native implementation is
     * bound.
     */
    external fun decrypt(size: Int, inputBytes: ByteArray, isSync: Int): Int
    external fun decrypt2(inputBytes: ByteArray, flag: Int): Int
    external fun encrypt(size: Int, inputBytes: ByteArray, isEncrypt: Int): Int
}
