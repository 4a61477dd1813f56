/*
 * Builds a reply Bundle with an int "code", an optional "error" message and any entries added by
 * block, then sends it through onReturn. Delivery failures are logged instead of thrown.
 * replyWithError sends code 0.
 */
package com.tencent.qqmusiccar.third.api

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback

@JvmOverloads
fun IQQMusicApiCallback.replyWithError(msg: String? = null, block: (Bundle.() -> Unit)? = null) {
    replyWithCode(0, msg, block)
}

@JvmOverloads
fun IQQMusicApiCallback.replyWithCode(
    code: Int,
    msg: String? = null,
    block: (Bundle.() -> Unit)? = null
) {
    val bundle = Bundle()
    bundle.putInt("code", code)
    if (msg != null) {
        bundle.putString("error", msg)
    }
    // block runs after "code" and "error" are set, so it can overwrite them.
    block?.invoke(bundle)
    try {
        onReturn(bundle)
    } catch (e: Exception) {
        MLog.e("QQMusicApiCallbackUtil", "call onReturn failed.", e)
    }
}
