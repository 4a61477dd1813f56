/*
 * Maps a SoundEffectItem to an Int result through its single method, checkSoundEffectPermission.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

interface IPermissionCheckApi {
    fun checkSoundEffectPermission(data: SoundEffectItem): Int
}
