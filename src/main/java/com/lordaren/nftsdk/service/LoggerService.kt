package com.lordaren.nftsdk.service

/**
 * Log output the host app may supply through [ServiceInjector.loggerService]; LogUtil writes there
 * when one is set and to android.util.Log otherwise. Each call returns Unit, so a null service
 * falls through to the platform log.
 */
interface LoggerService {
    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun e(tag: String, msg: String, throwable: Throwable?)
}
