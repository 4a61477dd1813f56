/*
 * Contract for sending a data string, with the outcome reported through SendCallback.
 */
package com.tencent.qqmusic.innovation.report

import android.content.Context

interface Sender {
    fun send(context: Context, data: String, callback: SendCallback)

    interface SendCallback {
        fun onSuccess()
        fun onFailure()
    }
}
