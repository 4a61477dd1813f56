/*
 * Wraps the server calls for AI voice timbres: each public method builds a POST request with
 * BaseOPIPostRequestBuilder, sends it through NetworkClient.doGet on a background IO scope, and
 * passes the parsed response to the caller's callback. If a request throws, launchRequest's
 * handler catches it and the caller instead receives an empty response of the same type whose
 * errorMsg holds the stack trace. The upload path reads a local file into memory, rejects it above
 * a size cap, encodes the bytes and sends them. Callbacks run on IO dispatcher threads, so callers
 * must switch threads themselves before touching UI.
 */
package com.tencent.qqmusic.ai.timbre

import android.util.Log
import com.google.gson.JsonArray
import com.tencent.qqmusic.ai.entity.AITimbreCreateDataResponse
import com.tencent.qqmusic.ai.entity.AITimbreDataResponse
import com.tencent.qqmusic.ai.entity.AITimbreGenerateDataResponse
import com.tencent.qqmusic.ai.entity.AITimbreQueryDataResponse
import com.tencent.qqmusic.ai.entity.AITimbreUploadDataResponse
import com.tencent.qqmusic.ai.entity.TimbreRecordData
import com.tencent.qqmusic.innovation.common.util.EncodeUtils
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.ArrayList

object AiTimbreManager {
    /**
     * Upload cap of 5 × 1024 × 1024 = 5,242,880 bytes, compared against the fully read file
     * length.
     */
    private const val MAX_FILE_SIZE = 1024 * 1024 * 5

    /**
     * SupervisorJob keeps one failed request from cancelling the other requests that share this
     * scope.
     */
    private val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Runs a request in the background; any failure is handed to onError.
    private fun launchRequest(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
        // The handler is installed on each launch, so an exception that escapes block reaches
        // onError. A cancellation exception does not reach the handler and produces no callback.
        requestScope.launch(CoroutineExceptionHandler { _, e -> onError(e) }, block = block)
    }

    fun generatePersonalTimbre(recordDataList: List<TimbreRecordData>, timbreName: String?, timbreType: Int?, callback: ((AITimbreGenerateDataResponse) -> Unit)?) {
        launchRequest({
            val audioArray = JsonArray()
            for (recordData in recordDataList) {
                audioArray.add(GsonHelper.objectToJsonObjectStrict(recordData))
            }
            // need_push is always sent as 0; audio_list holds one JSON object per record, in list
            // order.
            val request = BaseOPIPostRequestBuilder().setCmd("fcg_ai_helpsing_generate_timbre.fcg").setObject("audio_list", audioArray).setKV("need_push", 0)
            // A null or empty name is left out of the request rather than sent blank.
            if (!(timbreName == null || timbreName.length == 0)) {
                request.setObject("timbreName", timbreName)
            }
            if (timbreType != null) {
                request.setObject("timbreType", timbreType)
            }
            val response = NetworkClient.doGet<AITimbreGenerateDataResponse>(request.build(), "generatePersonalTimbre")
            callback?.invoke(response)
        }) { e ->
            callback?.let {
                val data = AITimbreGenerateDataResponse().apply {
                    errorMsg = Log.getStackTraceString(e)
                }
                it.invoke(data)
            }
        }
    }

    private fun readFileToByteArray(filePath: String): ByteArray {
        // Hotfix hook: a patch may supply the result instead.
        if (((SwordSwitches.switches5?.get(307)?.toInt() ?: 0) and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(filePath, this, 47257)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ByteArray
            }
        }
        // Reads in 1024-byte chunks and joins them at the end. For a 2,500-byte file, the chunks
        // are 1,024, 1,024 and 452 bytes, so totalSize becomes 2,500.
        RandomAccessFile(filePath, "r").use { file ->
            file.channel.use { channel ->
                val buffer = ByteBuffer.allocate(1024)
                val bytesList: MutableList<ByteArray> = ArrayList<ByteArray>()
                var totalSize = 0
                // The loop ends when read returns -1 at end of file, and also on a 0-byte read.
                while ((channel.read(buffer)) > 0) {
                    // flip switches the buffer from being filled by the channel to being drained
                    // into bytes.
                    buffer.flip()
                    val bytes = ByteArray(buffer.remaining())
                    buffer[bytes]
                    bytesList.add(bytes)
                    totalSize += bytes.size
                    // clear resets position and limit so the next read can fill the whole 1024
                    // bytes again.
                    buffer.clear()
                }

                val result = ByteArray(totalSize)
                var offset = 0
                for (bytes in bytesList) {
                    System.arraycopy(bytes, 0, result, offset, bytes.size)
                    offset += bytes.size
                }

                return result
            }
        }
    }

    fun getGenerateTimbreData(callback: ((AITimbreCreateDataResponse) -> Unit)?) {
        launchRequest({
            val request = BaseOPIPostRequestBuilder()
                .setCmd("fcg_ai_get_tag_song_list.fcg").setKV("num", 20)
                .setKV("passback", "0").setKV("tab_id", 201)
                .build()

            val response = NetworkClient.doGet<AITimbreCreateDataResponse>(request, "getGenerateTimbreData")
            callback?.invoke(response)
        }) { e ->
            callback?.let {
                val data = AITimbreCreateDataResponse().apply {
                    errorMsg = Log.getStackTraceString(e)
                }
                it.invoke(data)
            }
        }
    }

    fun getTimbreList(passback: String, num: Int, callback: (AITimbreDataResponse) -> Unit) {
        launchRequest({
            // passback and num are forwarded unchanged; nothing here checks them.
            val request = BaseOPIPostRequestBuilder().setCmd("fcg_cmd_ai_vocal_list.fcg").setKV("passback", passback).setKV("num", num).build()
            val response = NetworkClient.doGet<AITimbreDataResponse>(request, "getTimbreList")
            callback(response)
        }) { e ->
            callback(AITimbreDataResponse().apply {
                errorMsg = Log.getStackTraceString(e)
            })
        }
    }

    fun uploadPersonalRecordFile(filePath: String, callback: (AITimbreUploadDataResponse) -> Unit) {
        launchRequest({
            // The whole file is read before the size check, so an oversized file is fully loaded,
            // then rejected without any network call.
            val fileBytes: ByteArray = readFileToByteArray(filePath)
            if (fileBytes.size > MAX_FILE_SIZE) {
                val response = AITimbreUploadDataResponse()
                response.errorMsg = "file size is too big"
                callback(response)
                // Returns from the coroutine block only, after the error callback has already
                // fired, so the request is never sent.
                return@launchRequest
            }

            // The encoded text of the raw bytes goes into the vocal_info field.
            val vocalInfoBase64 = EncodeUtils.encode(fileBytes)

            val request = BaseOPIPostRequestBuilder()
                .setCmd("fcg_ai_upload_timbre.fcg")
                .setKV("vocal_info", vocalInfoBase64)
                .build()
            val response = NetworkClient.doGet<AITimbreUploadDataResponse>(request, "uploadPersonalRecordFile")
            callback(response)
        }) { e ->
            callback(AITimbreUploadDataResponse().apply {
                errorMsg = Log.getStackTraceString(e)
            })
        }
    }

    fun queryTimeGenerateStatus(callback: ((AITimbreQueryDataResponse) -> Unit)?) {
        launchRequest({
            // The request carries only the command, with no parameters.
            val request = BaseOPIPostRequestBuilder().setCmd("fcg_ai_helpsing_generate_timbre.fcg").build()
            val response = NetworkClient.doGet<AITimbreQueryDataResponse>(request, "queryTimeGenerateStatus")
            callback?.invoke(response)
        }) { e ->
            callback?.let {
                val data = AITimbreQueryDataResponse().apply {
                    errorMsg = Log.getStackTraceString(e)
                }
                it.invoke(data)
            }
        }
    }
}
