package com.tencent.qqmusiccar.v2.data.soundeffect.impl

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusiccar.v2.data.soundeffect.ISoundEffectRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SoundEffectRepository : ISoundEffectRepository {

    /**
     * Runs the request on the dispatcher from Dispatchers.IO and suspends the caller until a
     * result is ready.
     */
    override suspend fun fetchSoundEffectConfig(): List<SoundEffectItem> {
        return withContext(Dispatchers.IO) {
            // Requests the sound effect list through the open API callback
            val result = OpenApiSDK.getOpenApi().blockingGet<List<SoundEffectItem>> { callback ->
                fetchSoundEffectConfig(callback)
            }.data
            // A null result becomes an empty list, so callers of this implementation never get
            // null.
            result ?: listOf()
        }
    }
}
