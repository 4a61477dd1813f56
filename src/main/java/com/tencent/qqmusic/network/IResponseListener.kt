/*
 * Callback pair: a cleaned module response on success, or an error code and message.
 */
package com.tencent.qqmusic.network

import com.tencent.qqmusic.network.response.ModuleRespClean

interface IResponseListener {

    fun onSuccess(resp: ModuleRespClean?)

    fun onError(errorCode: Int, errorMessage: String?)
}
