/*
 * An IllegalStateException that records one of three initialization failure kinds and includes it
 * in its message.
 */
package com.tencent.qmethod.monitor.base.exception

/**
 * 初始化失败时的异常信息
 */
class InitFailException(private val type: InitFailType) :
        IllegalStateException("初始化错误,类型:$type") {
    enum class InitFailType {
        PROTECTION,
        NETWORK,
        DYNAMIC_CONFIG
    }
}
