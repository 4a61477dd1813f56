package com.lordaren.fireeye.lib.base.report.uv

import com.lordaren.fireeye.lib.base.protocol.fireeye.PrefStrategy

/**
 * Receives the outcome of a DAU report upload.
 */
interface IUVReportCallback {
    /**
     * 上报dau成功后回调
     */
    fun onSuccess(strategy: PrefStrategy?)

    /**
     * 上报dau失败后回调
     * @param errorCode 错误码
     * @param errorMsg 错误
     */
    fun onFailure(errorCode: Int?, errorMsg: String?, error: Throwable?)
}
