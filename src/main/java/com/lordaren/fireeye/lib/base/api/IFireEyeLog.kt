package com.lordaren.fireeye.lib.base.api

/**
 * @description Log 日志接口
 */
interface IFireEyeLog {

    /**
     * debug 日志
     */
    fun d(tag: String, msg: String)

    /**
     * warn 日志
     */
    fun w(tag: String, msg: String)

    /**
     * info 日志
     */
    fun i(tag: String, msg: String)

    /**
     * info 日志
     */
    fun i(tag: String, msg: String, th: Throwable)

    /**
     * error 日志
     */
    fun e(tag: String, msg: String)

    /**
     * error 日志
     */
    fun e(tag: String, msg: String, th: Throwable)

}
