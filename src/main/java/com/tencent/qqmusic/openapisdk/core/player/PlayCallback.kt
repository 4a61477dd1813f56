/*
 * Signals a play outcome: onSuccess, or onFailure with an Int code and message.
 */
package com.tencent.qqmusic.openapisdk.core.player

interface PlayCallback {
    fun onSuccess()

    fun onFailure(code: Int, message: String? = "")
}
