/*
 * Adapts the library loader's callback to an optional Boolean lambda: each load outcome is logged,
 * then reported as true on success or false on failure, while a null lambda only logs.
 */
package com.tencent.qqmusicplayerprocess.util

import com.tencent.qqmusicsdk.load_so.ISoLoadCallback
import com.tencent.qqmusicsdk.sdklog.SDKLogEx

class DTSSoLoadCallback(private val callback: ((Boolean) -> Unit)?) : ISoLoadCallback {
    override fun onLoadSuccess(soName: String?, state: Int) {
        SDKLogEx.getInstance().debug("DTSUtil", "load dts so soName = $soName success")
        callback?.invoke(true)
    }

    override fun onLoadFailure(soName: String?, state: Int, errorMessage: String?) {
        SDKLogEx.getInstance().debug("DTSUtil", "load dts so soName = $soName failed")
        callback?.invoke(false)
    }
}
