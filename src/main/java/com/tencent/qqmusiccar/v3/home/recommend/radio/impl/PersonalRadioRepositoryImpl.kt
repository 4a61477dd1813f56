/*
 * Loads the personal recommended song list from the open API on the IO dispatcher and wraps the
 * raw result in SongListResponseTrans. loadSongList is a callback wrapper around the suspend
 * fetchSongList.
 */
package com.tencent.qqmusiccar.v3.home.recommend.radio.impl

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v3.home.recommend.radio.IPersonalRadioRepository
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalRadioRepositoryImpl: IPersonalRadioRepository {
    override fun loadSongList(callback: (SongListResponseTrans) -> Unit) {
        // Each call launches in a new IO scope, so the callback runs on an IO thread, not the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val songListResponse = fetchSongList()
            // When the fetch yields null, the callback is never invoked, so callers get no failure
            // signal.
            songListResponse?.let { callback(it) }
        }
    }

    override suspend fun fetchSongList(): SongListResponseTrans? {
        return withContext(Dispatchers.IO) {
            // The first lambda sends the request with argument 0 through the SDK's callback, and
            // the second converts the returned data into SongListResponseTrans.
            EdgeUtils.callApiSuspend(
                { callback -> OpenApiSDK.getOpenApi().fetchPersonalRecommendSong(0, callback) },
                { data -> SongListResponseTrans(data) },
                SongListResponseTrans::class.java,
            )
        }
    }
}
