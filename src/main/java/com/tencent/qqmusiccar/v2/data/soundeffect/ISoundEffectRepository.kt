package com.tencent.qqmusiccar.v2.data.soundeffect

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

interface ISoundEffectRepository {
    /**
     * May return null; the shown implementation never does.
     */
    suspend fun fetchSoundEffectConfig(): List<SoundEffectItem>
}
