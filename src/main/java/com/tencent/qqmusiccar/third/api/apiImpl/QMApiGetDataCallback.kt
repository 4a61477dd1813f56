/*
 * Delivers either an error code and message, or data with a hasMore flag.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

interface QMApiGetDataCallback<in TData> {

    fun onError(code: Int, msg: String?)

    fun onData(data: List<TData>?, hasMore: Boolean)
}
