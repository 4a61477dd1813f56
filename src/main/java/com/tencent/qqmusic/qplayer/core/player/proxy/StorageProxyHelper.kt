/*
 * Adapts BaseStorageHelper.initStorage to a Kotlin function callback. The cancel flag that
 * initStorage reports is relayed unchanged to the caller's callback, whenever initStorage invokes
 * it.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import android.content.Context
import com.tencent.qqmusiccommon.storage.BaseStorageHelper

object StorageProxyHelper {

    @JvmStatic
    fun checkStorage(context: Context, useSipCard: Boolean, callback: (Boolean) -> Unit) {
        BaseStorageHelper.initStorage(context, useSipCard) { cancel ->
            invokeCallback(callback, cancel)
        }
    }

    private fun invokeCallback(callback: (Boolean) -> Unit, cancel: Boolean) {
        callback.invoke(cancel)
    }

}
