/*
 * Each call builds a new scope on the Default dispatcher, where the SupervisorJob keeps one failed
 * child from cancelling the others and DownloadExceptionHandler logs that failure.
 */
package com.tencent.qqmusic.qplayer.core.download

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object DownloadScopeFactory : Function0<CoroutineScope> {
    override operator fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Default + DownloadExceptionHandler(CoroutineExceptionHandler.Key))
    }
}
