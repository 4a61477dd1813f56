package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs [block] on the open-api background scope; a failure (other than cancellation) goes to
 * [errorHandler]. The request helpers of this package start their work through it.
 */
internal fun launch(errorHandler: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    NetworkClient.launchOnBg(block, errorHandler)
