package com.tencent.qqmusiccar.v2.data.soundeffect

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

interface ISoundEffectRepository {
    /**
     * The sound effects the server offers; an empty list when none could be fetched.
     */
    suspend fun fetchSoundEffectConfig(): List<SoundEffectItem>
}
