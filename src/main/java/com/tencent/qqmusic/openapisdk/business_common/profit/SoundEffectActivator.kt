package com.tencent.qqmusic.openapisdk.business_common.profit

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem

/**
 * Switching on a VIP sound effect for a user without VIP through the effect's trial benefit.
 * The work is done by the SDK's SoundEffectApi; this only gives the car screens one place to ask.
 */
object SoundEffectActivator {

    /** True when the user has a trial benefit for [item] that is not used up. */
    fun canActivateEffect(item: SoundEffectItem): Boolean =
        OpenApiSDK.getSoundEffectApi().canTrySoundEffect(item)

    /**
     * Starts the trial of [item] when needed and switches the effect on; [callback] gets
     * onSuccess once the effect is on, onFailure with the server's code otherwise.
     */
    fun activateEffect(item: SoundEffectItem, callback: PlayCallback?) {
        OpenApiSDK.getSoundEffectApi().tryOpenSoundEffect(item, callback)
    }
}
