package com.tencent.qqmusic.innovation.network.response

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.innovation.network.utils.Util
import com.tencent.wns.client.inte.WnsAsyncHttpResponse
import okhttp3.Response

/**
 * Reads the body of an answer for CgiHelper: the raw bytes, inflated when the request is marked
 * compressed (BaseCgiRequest.isCompressed); bytes that do not inflate are kept as they came.
 */
object ResponseBodyProcessor {

    private const val TAG = "ResponseBodyProcessor"

    /** The body of a WNS answer; an answer without content gives an empty payload. */
    @JvmStatic
    fun process(response: WnsAsyncHttpResponse, request: BaseCgiRequest): ResponseProcessResult {
        return ResponseProcessResult(decode(response.content ?: ByteArray(0), request))
    }

    /** The body of an OkHttp answer; null when it has no body or reading it fails. */
    @JvmStatic
    fun processBody(response: Response, request: BaseCgiRequest): ResponseProcessResult? {
        return try {
            val bytes = response.body?.bytes() ?: return null
            ResponseProcessResult(decode(bytes, request))
        } catch (e: Exception) {
            MLog.e(TAG, "read body of ${request.url} failed", e)
            null
        }
    }

    private fun decode(bytes: ByteArray, request: BaseCgiRequest): ByteArray {
        if (!request.isCompressed || bytes.isEmpty()) {
            return bytes
        }
        return Util.inflate(bytes) ?: bytes
    }
}
