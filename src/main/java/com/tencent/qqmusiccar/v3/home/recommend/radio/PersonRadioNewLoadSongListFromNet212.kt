/*
 * Result callback that loadSongListFromNet hands to preloadSongList. It receives a load state code
 * and, for states that PersonRadioNew's isLoadReturnState accepts, resumes the suspended coroutine
 * with the current defaultSongs.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class PersonRadioNewLoadSongListFromNet212(private val continuation: CancellableContinuation<List<SongInfo>>) :
    Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        this.onLoadResult(p1)
    }

    fun onLoadResult(i: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[799].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(i, this, 28798).isSupported) return
        val instance: PersonRadioNew = PersonRadioNew
        // Any other state code is ignored and leaves the caller suspended until a later callback
        // brings an accepted state.
        if (instance.isLoadReturnState(i)) {
            MLog.i("PersonRadioNew", "loadSongListFromNet defaultSongs.size = " + instance.defaultSongs.size)
            continuation.resumeWith(Result.success<List<SongInfo>>(instance.defaultSongs))
        }
    }
}
