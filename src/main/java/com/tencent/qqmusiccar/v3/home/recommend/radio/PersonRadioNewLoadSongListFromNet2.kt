/*
 * Turns PersonRadioNew's callback-based preloadSongList into a suspend call. It starts a manual
 * preload, then waits until the result callback resumes the coroutine with defaultSongs. A
 * cancellation handler, registered before the load starts, only logs.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.suspendCancellableCoroutine

// Coroutine block of loadSongListFromNet: suspends until the preload callback delivers the songs.
internal class PersonRadioNewLoadSongListFromNet2 {
    suspend fun loadSongListFromNet(): List<SongInfo> {
        val switches3 = SwordSwitches.switches3
        // When bit 0 of switches3[803] is set and the proxy reports support, the proxy's result
        // replaces the whole network load.
        if (switches3 != null && (switches3[803].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(Unit, this, 28825)
            if (result.isSupported) return result.result as List<SongInfo>
        }
        return suspendCancellableCoroutine { continuation ->
            try {
                val instance: PersonRadioNew = PersonRadioNew
                // Registered before preloadSongList so that a cancellation during the load is
                // logged.
                continuation.invokeOnCancellation(PersonRadioNewLoadSongListFromNet211)
                // This call's return value is not used; the continuation resumes only when the
                // callback sees a state that isLoadReturnState accepts.
                instance.preloadSongList(
                    isManual = true,
                    maxEntry = 5,
                    loadSongListOnly = true,
                    callback = PersonRadioNewLoadSongListFromNet212(continuation)
                )
            } catch (e: Exception) {
                // Only exceptions thrown while starting the load are caught here.
                MLog.e("PersonRadioNew", "[loadSongListFromNet]", e)
            }
        }
    }
}
