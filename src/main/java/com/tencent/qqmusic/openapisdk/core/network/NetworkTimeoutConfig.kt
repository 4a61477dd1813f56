/*
 * Groups four timeout values for network calls; the factory fills read, write and connect with 10
 * and the whole call with 40.
 */
package com.tencent.qqmusic.openapisdk.core.network

import androidx.annotation.Keep

/**
 * 网络超时配置
 */
@Keep
public data class NetworkTimeoutConfig(
    public val readTimeout: Long,
    public val writeTimeout: Long,
    public val connectTimeout: Long,
    public val callTimeout: Long
) {
    public companion object {
        public const val DEFAULT_TIME_OUT: Long = 10L
        /**
         * Whole-call default, four times DEFAULT_TIME_OUT.
         */
        public const val DEFAULT_CALL_TIME_OUT: Long = 40L

        /**
         * 获取默认配置
         */
        public fun getDefaultConfig(): NetworkTimeoutConfig {
            // Builds a new instance on each call; as a data class, it equals any other config
            // holding the same four values.
            return NetworkTimeoutConfig(
                readTimeout = DEFAULT_TIME_OUT,
                writeTimeout = DEFAULT_TIME_OUT,
                connectTimeout = DEFAULT_TIME_OUT,
                callTimeout = DEFAULT_CALL_TIME_OUT
            )
        }
    }
}
