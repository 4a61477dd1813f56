package com.tencent.qqmusic.innovation.network.response

/**
 * The body of one answer (over HTTP or WNS) as CgiHelper hands it on: the bytes the server sent,
 * inflated when the request asked for a compressed answer.
 */
class ResponseProcessResult(val payload: ByteArray) {

    override fun toString(): String = "ResponseProcessResult(payload=${payload.size} bytes)"
}
