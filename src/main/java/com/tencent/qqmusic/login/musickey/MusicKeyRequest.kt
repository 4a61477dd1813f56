/*
 * Holds the fields of a LoginServer Login call and turns them into RequestArgs.
 * createMusicKeyRequest copies each field into a JsonRequest, adds a fixed loginMode of 2, and
 * wraps the result as the only item of a module request whose module and method come from the
 * companion.
 */
package com.tencent.qqmusic.login.musickey

import com.tencent.qqmusic.network.request.JsonRequest
import com.tencent.qqmusic.network.request.ModuleRequestArgs
import com.tencent.qqmusic.network.request.RequestArgs
import com.tencent.qqmusic.network.request.common.ModuleRequestItem

class MusicKeyRequest(
    val code: String? = "",
    val openid: String? = "",
    val str_musicid: String? = "",
    val musickey: String? = "",
    val refresh_token: String? = "",
    val unionid: String? = "",
    val onlyNeedAccessToken: Int,
    val forceRefreshToken: Int,
    val strAppid: String,
    val loginType: String,
    val access_token: String? = "",
    val refresh_key: String? = null
) {
    companion object {
        val module: String
            get() = "music.login.LoginServer"

        val method: String
            get() = "Login"
    }

    fun createMusicKeyRequest(): RequestArgs {
        val jsonRequest = JsonRequest()
        jsonRequest.putString("code", code)
        jsonRequest.putString("openid", openid)
        jsonRequest.putString("str_musicid", str_musicid)
        jsonRequest.putString("musickey", musickey)
        // Only refresh_token and access_token are turned into empty strings when null; code,
        // openid, str_musicid, musickey and unionid are passed exactly as given, so they can still
        // be null.
        jsonRequest.putString("refresh_token", refresh_token ?: "")
        jsonRequest.putString("access_token", access_token ?: "")
        jsonRequest.putString("unionid", unionid)
        jsonRequest.putInt("onlyNeedAccessToken", onlyNeedAccessToken)
        jsonRequest.putInt("forceRefreshToken", forceRefreshToken)
        jsonRequest.putString("strAppid", strAppid)
        // loginType is a String converted with toInt(), so a value that is not a number throws
        // NumberFormatException before any request is built.
        jsonRequest.putInt("loginType", loginType.toInt())
        jsonRequest.putInt("loginMode", 2)
        // The refresh_key field is left out of the JSON entirely when null, instead of being sent
        // as empty.
        refresh_key?.let {
            jsonRequest.putString("refresh_key", it)
        }
        var moduleRequestItem = ModuleRequestItem.create()
        moduleRequestItem = moduleRequestItem.setModule(module).setMethod(method).setParam(jsonRequest)
        val moduleRequestArgs = ModuleRequestArgs.create().addItem(moduleRequestItem).toRequestArgs()
        return moduleRequestArgs
    }
}
