package com.tencent.qqmusic.xquic.log

/**
 * XQUIC 异常处理器接口
 */
interface IXQuicExceptionHandler {
    
    /**
     * 处理异常
     * @param throwable 异常信息
     */
    fun handleException(throwable: Throwable)
}
