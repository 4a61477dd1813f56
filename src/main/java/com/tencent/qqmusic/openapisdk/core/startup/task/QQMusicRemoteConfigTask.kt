/*
 * Installs two hooks on QQMusicConfigNew when this boot task runs. The URL request handler sends
 * JSON requests through the OpenApi and hands back their data. The remote config provider answers
 * keys from local stores: IPCSPManager preferences for two named keys and SimpleMMKV for all
 * others.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.net.IHandleUrlRequest
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.IPCSPManager
import com.tencent.qqmusic.openapisdk.core.exception.SdkServerException
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew
import kotlinx.coroutines.runBlocking

class QQMusicRemoteConfigTask : BaseCommonBootTask("QQMusicRemoteConfigTask") {

    companion object {}

    override fun run() {
        QQMusicConfigNew.setUrlRequestHandler(object : IHandleUrlRequest {
            // Blocks the calling thread until fetchResponse reports back. A failed response
            // becomes an SdkServerException carrying ret and errorMsg, with an empty message if
            // errorMsg is null. A successful response with null data returns an empty JsonObject.
            override fun handleRequest(params: JsonObject): JsonObject {
                // Sends the request through OpenApi and waits for its response
                val jsonResponse = Global.getOpenApi().blockingGet {
                    Global.getOpenApi().fetchResponse(params, it)
                }
                if (!jsonResponse.isSuccess) {
                    throw SdkServerException(
                        errCode = jsonResponse.ret,
                        msg = jsonResponse.errorMsg ?: ""
                    )
                }
                return jsonResponse.data ?: JsonObject()
            }
        })

        // The value is both returned and, for some keys, passed to onResponse; ifPlayProc is not
        // used.
        QQMusicConfigNew.setRemoteConfigProvider { key, ifPlayProc, _default, onResponse ->
            var ret = _default
            when (key) {
                "KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE" -> {
                    // Defaults to false when unset; only the return value carries it, and
                    // onResponse is not called for this key.
                    val enable = IPCSPManager.getSharedPreferences().getBoolean("KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE", false)
                    ret = GsonUtils.toJsonFormatted(enable, false)
                    MLog.i("QQMusicRemoteConfigTask", "KEY_MUSIC_LOUDNESSINSURER_UPDATE_ENABLE get:$enable")
                }
                "AutoVolumeMethods" -> onResponse?.invoke(IPCSPManager.getSharedPreferences().getString(key, ""))
                else -> {
                    // The MMKV string, or _default when it is absent, is formatted once, so the
                    // return value and the callback get the same result.
                    val resJson = runBlocking {
                        GsonUtils.toJsonFormatted(SimpleMMKV.mmkv.getString(key, _default), false)
                    }
                    ret = resJson
                    onResponse?.invoke(resJson)
                }
            }
            ret
        }
    }
}
