package com.tencent.qqmusic.openapisdk.core.player.soundeffects

import com.tencent.qqmusic.openapisdk.business_common.Global
import android.os.Bundle
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.soundeffect.ISoundEffectParam

/**
 * The availability check and querySoundEffect may throw NoImplFoundException. setSoundEffectType
 * takes a nullable item, and enableChecker receives an Int and decides whether the effect may be
 * switched on. tryOpenSoundEffect reports its outcome only through the callback.
 */
interface SoundEffectApi {


    /**
     * 查询音效是否可用
     */
    @Throws(NoImplFoundException::class)
    fun isSoundEffectAvailable(item: SoundEffectItem): Boolean


    /**
     * 是否开启音效
     */
    fun isSoundEffectEnabled(item: SoundEffectItem): Boolean

    /**
     * 音效是否可以试用（有试用权益且未用完）
     */
    fun canTrySoundEffect(item: SoundEffectItem): Boolean {
        val profit = Global.getVipManager().getVipInfo()?.getProfitInfoBySoundEffect(item) ?: return false
        return profit.canTry && (profit.used != 1 || profit.remainTime > 0)
    }


    /**
     * 设置音效类型。
     * @param enableChecker  音效是否为可开启状态
     */
    fun setSoundEffectType(item: SoundEffectItem?, enableChecker: ((Int) -> Boolean)? = null): Int

    /**
     * 返回音效参数类。返回支持的音效参数。
     */
    fun getSoundEffectParam(item: SoundEffectItem): ISoundEffectParam?



    /**
     * 开启对应的音效（需要时先领取试用权益）。结果通过 [PlayCallback] 返回
     */
    fun tryOpenSoundEffect(
        item: SoundEffectItem,
        callback: PlayCallback?
    )

    /**
     * The parameters of the sound effect [effectId] as the player process applies them: the
     * effect id with its parameter bundle, or null when that effect is not the one switched on or
     * has no parameters (the current effect is then switched off).
     */
    fun getSoundEffectParamBundle(effectId: Int): Pair<Int, Bundle>?

    /**
     * 查询当前播放环境或者设备支持的音效信息
     */
    @Throws(NoImplFoundException::class)
    fun querySoundEffect(type:Int): Pair<Int, Bundle>? = getSoundEffectParamBundle(type)
}
