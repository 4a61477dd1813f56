package com.lordaren.cyclone.builder.adapter

import com.tencent.qqmusicplayerprocess.network.base.Request

/**
 * Adds the signature of a request body to the request (e.g. as a header or param); requests that
 * ask to be signed go through it before they are sent. By default nothing is added.
 */
interface RequestSigner {
    fun sign(request: Request, body: ByteArray?) {}
}
