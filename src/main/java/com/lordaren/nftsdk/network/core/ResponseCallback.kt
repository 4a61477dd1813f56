/*
 * Receives the sent request with its HTTP code, raw body text and error text.
 */
package com.lordaren.nftsdk.network.core

interface ResponseCallback {
    fun onResponse(request: HttpRequest, httpCode: Int, body: String?, error: String?)
}
