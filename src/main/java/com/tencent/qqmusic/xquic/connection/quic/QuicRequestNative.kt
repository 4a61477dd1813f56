/*
 * Wraps one native QUIC request handle in a Kotlin object. The companion loads the two native
 * libraries when the class is first initialized and remembers whether that worked. An instance
 * gets its handle from init, uses it through connect, addHeader, sendRequest, cancelRequest,
 * isConnected and getTSpdyStates, and gives it up with release. The handle is the shared state:
 * each method that uses it holds nativeRequestInstLock and returns false or null, or only logs,
 * when the handle is 0. Calls before init or after release therefore never reach native code.
 */
package com.tencent.qqmusic.xquic.connection.quic

import com.tencent.qqmusic.xquic.log.QLog

class QuicRequestNative {

    /**
     * Guards every read and write of nativeRequestInst, so a release cannot run while another
     * thread is inside a native call with the same handle.
     */
    private val nativeRequestInstLock =  Object()

    /**
     * 0 means there is no native request: before init, after an init that failed, or after
     * release.
     */
    private var nativeRequestInst: Long = 0

    private var config: QuicConfig? = null
    private var callback: QuicRequestCallback? = null

    companion object {
        private const val TAG = "TSpdyQuicRequest"

        /**
         * Only isNativeLoaded sets this. Both closeAllSessions methods check it so they skip
         * native calls when loading failed.
         */
        private var isLoadXQuicSuccess = false

        /**
         * Runs when the class is initialized, so the libraries are loaded before any instance can
         * call an external method.
         */
        init {
            isNativeLoaded()
        }

        /**
         * Maps levels to QLog as -1 verbose, 0 info, 1 warn, 2 error, 4 debug. Any other level,
         * such as 3, is dropped. It returns true in every case.
         */
        fun logMessageHandler(logLevel: Int, msg: String): Boolean {
            when (logLevel) {
                -1 -> {
                    QLog.v(TAG, msg)
                }
                0 -> {
                    QLog.i(TAG, msg)
                }
                1 -> {
                    QLog.w(TAG, msg)
                }
                2 -> {
                    QLog.e(TAG, msg)
                }
                4 -> {
                    QLog.d(TAG, msg)
                }
            }
            return true
        }

        fun isLoadXQuicSuccess(): Boolean = isLoadXQuicSuccess

        /**
         * Creates a throwaway instance only to reach the instance-level native call. No native
         * request is created, because nativeInit is never called.
         */
        fun closeAllSessions() {
            if (isLoadXQuicSuccess) {
                QuicRequestNative().closeAllSessions()
            }
        }

        /**
         * While loading has failed, each call tries again. Once it has succeeded, the call just
         * returns true. If tquic fails to load, Xquic is not attempted.
         */
        fun isNativeLoaded(): Boolean {
            if (!isLoadXQuicSuccess) {
                try {
                    System.loadLibrary("tquic")
                    System.loadLibrary("Xquic")
                    isLoadXQuicSuccess = true
                } catch (e: UnsatisfiedLinkError) {
                    QLog.e(TAG,"cannot load library, e: ${e.message}")
                    isLoadXQuicSuccess = false
                } catch (e: Exception) {
                    QLog.e(TAG,"cannot load library, e: ${e.message}")
                    isLoadXQuicSuccess = false
                } catch (e: Error) {
                    // java.lang.Error
                    // Error 类型表示应用程序不应该尝试捕获的异常情况。大多数这样的错误都是异常的条件。
                    // ThreadDeath 错误虽然是 "正规地" 发生的，但也是一个 Error ，因为它很常见，如果应用程序要捕获这样的错误，
                    // 则应该捕获 Throwable 而不是 Error 。
                    QLog.e(TAG,"cannot load library, e:" + e.message)
                    isLoadXQuicSuccess = false
                }
                QLog.i(TAG, "isNativeLoaded isLoadXQuicSuccess = $isLoadXQuicSuccess")
            }
            return isLoadXQuicSuccess
        }

        external fun setLogLevel(logLevel: Int)
    }

    /**
     * Locks both this and nativeRequestInstLock. A repeated call keeps the first config and
     * callback and returns true. If nativeInit returns 0, the call returns false but config and
     * callback stay assigned, and a later init tries again.
     */
    @Synchronized
    fun init(config: QuicConfig, callback: QuicRequestCallback): Boolean {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst == 0L) {
                this.config = config
                this.callback = callback
                nativeRequestInst = nativeInit(callback, config).also {
                    QLog.i(TAG, "init nativeInit, nativeRequestInst = $it")
                }
                return nativeRequestInst != 0L
            } else {
                QLog.i(TAG, "init nativeRequestInst already exist, nativeRequestInst = $nativeRequestInst")
                return true
            }
        }
    }

    /**
     * Clears the handle even when nativeRelease reports failure. The same handle is then never
     * released twice, and a later init can create a new one.
     */
    fun release() {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                QLog.i(TAG, "release, nativeRequestInst = $nativeRequestInst")
                if (!nativeRelease(nativeRequestInst)) {
                    QLog.e(TAG, "release failed")
                }
                nativeRequestInst = 0
            } else {
                QLog.e(TAG, "release nativeRequestInst is 0")
            }
        }
    }

    /**
     * Returns null instead of calling into native code when there is no handle.
     */
    fun getTSpdyStates(): QuicStats? {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                return nativeGetQuicStates(nativeRequestInst)
            } else {
                QLog.e(TAG, "getTSpdyStates nativeRequestInst is 0")
                return null
            }
        }
    }

    /**
     * Runs without the lock and without a handle, and logs how long the native call took in
     * milliseconds.
     */
    fun closeAllSessions() {
        if (isLoadXQuicSuccess) {
            val start = System.currentTimeMillis()
            QLog.i(TAG, "closeAllSessions start")
            nativeCloseAllSessions()
            val cost = System.currentTimeMillis() - start
            QLog.i(TAG, "closeAllSessions end $cost")
        }
    }

    /**
     * Returns false both when there is no handle and when the native connect fails. Only the log
     * tells the two cases apart.
     */
    fun connect(host: String, ip: String, port: Int, family: Int): Boolean {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                if (!nativeConnect(nativeRequestInst, host, ip, port, family)) {
                    QLog.e(TAG, "connect failed")
                    return false
                }
                return true
            } else {
                QLog.e(TAG, "connect nativeRequestInst is 0")
                return false
            }
        }
    }

    fun isConnected(): Boolean {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                return nativeIsConnected(nativeRequestInst)
            } else {
                QLog.e(TAG, "isConnected nativeRequestInst is 0")
                return false
            }
        }
    }

    fun addHeader(key: String, value: String): Boolean {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                if (!nativeAddHeader(nativeRequestInst, key, value)) {
                    QLog.e(TAG, "addHeader failed")
                    return false
                }
                return true
            } else {
                QLog.e(TAG, "addHeader nativeRequestInst is 0")
                return false
            }
        }
    }

    /**
     * The length is passed to native code apart from content, so it can differ from content.size.
     */
    fun sendRequest(content: ByteArray, length: Int, fin: Boolean): Boolean {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                if (!nativeSendRequest(nativeRequestInst, content, length, fin)) {
                    QLog.e(TAG, "sendRequest failed")
                    return false
                }
                return true
            } else {
                QLog.e(TAG, "sendRequest nativeRequestInst is 0")
                return false
            }
        }
    }

    /**
     * A native failure is only logged; the caller is not told.
     */
    fun cancelRequest() {
        synchronized(nativeRequestInstLock) {
            if (nativeRequestInst != 0L) {
                if (!nativeCancelRequest(nativeRequestInst)) {
                    QLog.e(TAG, "cancelRequest failed")
                }
            } else {
                QLog.e(TAG, "cancelRequest nativeRequestInst is 0")
            }
        }
    }

    /**
     * Returns the new handle; init treats 0 as failure.
     */
    private external fun nativeInit(callback: QuicRequestCallback, config: QuicConfig): Long
    private external fun nativeRelease(requestInst: Long): Boolean
    private external fun nativeCloseAllSessions(): Boolean
    private external fun nativeGetQuicStates(requestInst: Long): QuicStats
    private external fun nativeConnect(
        requestInst: Long,
        host: String,
        ip: String,
        port: Int,
        family: Int
    ): Boolean
    private external fun nativeIsConnected(requestInst: Long): Boolean
    private external fun nativeAddHeader(requestInst: Long, key: String, value: String): Boolean
    private external fun nativeSendRequest(
        requestInst: Long,
        content: ByteArray,
        length: Int,
        fin: Boolean
    ): Boolean
    private external fun nativeCancelRequest(requestInst: Long): Boolean
}
