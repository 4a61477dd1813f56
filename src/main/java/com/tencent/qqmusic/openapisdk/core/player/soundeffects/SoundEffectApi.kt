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
 * switched on. startSoundEffect reports its outcome only through the callback.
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
     * 开启对应的音效。结果通过 [PlayCallback] 返回
     */
    fun startSoundEffect(
        item: SoundEffectItem,
        callback: PlayCallback?
    )

    /**
     * 查询当前播放环境或者设备支持的音效信息
     */
    @Throws(NoImplFoundException::class)
    fun querySoundEffect(type:Int): Pair<Int, Bundle>?
}
