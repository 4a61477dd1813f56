/*
 * Supplies a factory for coroutine scopes on the default dispatcher.
 */
package com.tencent.qqmusic.qplayer.core.player.datastore

import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Each call builds a new scope. With SupervisorJob, one failing child does not cancel its
 * siblings, and the handler logs uncaught errors.
 */
internal val DownloadDataStoreManagerScope: () -> CoroutineScope = {
    val coroutineContext = SupervisorJob() + Dispatchers.Default
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        MLog.e("DownloadDataStoreManager", "launch error! $throwable")
    }

    CoroutineScope(coroutineContext + coroutineExceptionHandler)
}
