/*
 * Implements the unite request hook of SuperSoundConfigure by forwarding the call through the
 * player service and reporting a parsed code and data to the callback. Results arrive either
 * inline as JSON or as a reference to a file holding the JSON.
 */
package com.tencent.qqmusic.supersound.extra

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.supersound.SuperSoundConfigure
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import java.io.File

class UniteHttpRequestImpl : SuperSoundConfigure.UniteHttpRequest {
    companion object {
        private val gson = Gson()
        private val TAG = "UniteHttpRequestImpl"
        private val syn_file_flag = "@"
    }

    private fun readResultFromFile(fileName: String): String {
        return File(fileName).readText()
    }

    override fun requestUnite(
        modular: String?,
        method: String?,
        param: String?,
        callback: SuperSoundConfigure.UniteHTTPRequestCallback?
    ) {
        try {
            val response = QQPlayerServiceNew.getSpecialNeedImpl().sendUniteRequest(modular, method, param)
            MLog.i(TAG, response)
            // A response carrying the flag points to a file holding the actual result
            val ret = if (response != null && response.contains(syn_file_flag)) {
                // Takes the text after the first "@", so "x@/d/r.json" reads "/d/r.json", and
                // parses the whole file.
                val fileName = response.substringAfter(syn_file_flag)
                val content = readResultFromFile(fileName)
                gson.fromJson(content, JsonObject::class.java)
            } else {
                gson.fromJson(response, JsonObject::class.java)
            }
            // "data" is passed on as serialized JSON text, not as a parsed object.
            callback?.onUniteRequestFinished(ret.get("code").asInt, ret.get("data").toString())
        } catch (e: Exception) {
            // A null or unparsable response, or a missing "code" field, lands here and is reported
            // as code -1 with empty data.
            MLog.i(TAG, e.toString())
            callback?.onUniteRequestFinished(-1, "")
        } finally {
            // Logged on every path, including failures.
            MLog.i(TAG, "requestUnite end: $modular.$method")
        }
    }
}
