/*
 * Walks the interceptor list: proceed runs the interceptor at index with a new chain at index + 1,
 * so each interceptor chooses to continue or stop, and past the end the args are returned as the
 * result.
 */
package com.tencent.qqmusiccar.v2.utils.music.engine.interceptor

import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

class RealPlaySongInterceptorChain(
    override val playArgs: PlayArgs,
    private val playInterceptors: ArrayList<IPlaySongInterceptor>,
    private val index: Int
) : IPlaySongInterceptor.Chain {

    override suspend fun proceed(playArgs: PlayArgs): PlayArgs? {
        if (index >= playInterceptors.size) {
            return playArgs
        }
        val next = RealPlaySongInterceptorChain(playArgs, playInterceptors, index + 1)
        val interceptor = playInterceptors[index]
        val job = try {
            coroutineContext.job
        } catch (e: Exception) {
            null
        }
        // Cancellation of the caller's job calls this interceptor's onCancelled, and with no job
        // no hook is set.
        job?.invokeOnCompletion { e ->
            if (e is CancellationException) {
                interceptor.onCancelled(this)
            }
        }
        // Interceptor bodies run on Dispatchers.Default.
        return withContext(Dispatchers.Default) {
            interceptor.intercept(next)
        }
    }
}
