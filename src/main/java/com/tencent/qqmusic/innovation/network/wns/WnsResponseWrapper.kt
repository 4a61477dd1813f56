/*
 * Carries the outcome of one WNS call: the async HTTP response, or null with an error message,
 * where an empty error means none. Equality and hash combine both fields, and the response is
 * compared by its own equals.
 */
package com.tencent.qqmusic.innovation.network.wns

import com.tencent.wns.client.inte.WnsAsyncHttpResponse

class WnsResponseWrapper(val response: WnsAsyncHttpResponse? = null, val error: String = "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WnsResponseWrapper) return false

        if (response != other.response) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = response?.hashCode() ?: 0
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "WnsResponseWrapper(rsp=$response, error=$error)"
    }
}
