/*
 * Logs a delete result and passes it to the optional callback on a Default-dispatcher coroutine in
 * DownloadManager's scope. The caller does not run the callback itself; a null callback only logs.
 */
package com.tencent.qqmusic.qplayer.core.download

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteSongsOnFinished(
    private val callback: ((Boolean) -> Unit)?
) {
    fun onDeleteFinished(result: Boolean) {
        MLog.d("DownloadManager", "deleteSongs finish, result: $result")
        DownloadManager.getScope().launch(Dispatchers.Default) {
            callback?.invoke(result)
        }
    }
}
