/*
 * Decides whether a sound effect may be turned on by checking the effect's profit entry in the
 * current VIP info, and asks for a trial when the effect has not been tried. The player manager is
 * what actually selects the effect. Stored parameters are read once into paramConfig when the
 * object is built. getSoundEffectParam picks the 3D, 5.1 or super-bass entry from paramConfig by
 * item type. getSoundEffectParamBundle makes sure the current effect matches the requested id,
 * then toBundle turns the parameter into a type id plus a Bundle that holds a supersound effect
 * object under "data".
 */
package com.tencent.qqmusic.qplayer.core.impl.soundeffects

import android.annotation.SuppressLint
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.SoundEffectApi
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.soundeffect.ISoundEffectParam
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffect3DParam
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffect51Param
import com.tencent.qqmusic.openapisdk.model.soundeffect.SoundEffectSuperBassParam
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.supersound.SS3DEffect
import com.tencent.qqmusic.supersound.SS51Effect
import com.tencent.qqmusic.supersound.SSSuperBassEffect
import com.tencent.qqmusiccommon.SimpleMMKV
import java.util.Locale

class SoundEffectApiImpl : SoundEffectApi {

    /**
     * Parsed from the JSON string stored under SAVE_SOUND_EFFECT_PARAM_CONFIG; if nothing parses,
     * SoundEffectParamConfig() with its default params is used instead.
     */
    private var paramConfig: SoundEffectParamConfig =
        GsonHelper.safeFromJsonString(
            SimpleMMKV.mmkv.getString(SAVE_SOUND_EFFECT_PARAM_CONFIG, "").also {
                QLog.info(TAG, "mCurrentSaveSoundEffectParamConfig = $it")
            },
            SoundEffectParamConfig::class.java
        ) ?: SoundEffectParamConfig()

    override fun tryOpenSoundEffect(
        item: SoundEffectItem,
        callback: PlayCallback?
    ) {
        // Without VIP info there is no profit entry to check, so the call fails at once with 210.
        if (Global.getVipManager().getVipInfo() == null) {
            callback?.onFailure(210)
            return
        }
        // When the effect is not enabled, the method returns without calling the callback at all.
        if (isSoundEffectEnabled(item)) {
            // An available entry (status == 1) is applied directly, with no new trial request.
            if (isSoundEffectAvailable(item)) {
                QLog.debug(TAG, "try effect:$item, user is trying and still have time.")
                setSoundEffectType(item)
                callback?.onSuccess()
            } else {
                // An entry marked used == 1 is reported as failure 211 instead of asking for
                // another trial.
                if (hasUsedTrial(item)) {
                    callback?.onFailure(211, "该用户已试听过，且试听已到期")
                } else {
                    QLog.debug(TAG, "trySuperQuality: effect:$item, not tried before, start request...")
                    // The effect is applied only inside the result lambda on success; on failure
                    // the result's ret and errorMsg are passed on unchanged.
                    Global.getProfitManager().requestTrial(
                        20, ProfitInfo.SoundEffectInfo(
                            item.sdkType, item.sdkId
                        )
                    ) {
                        if (it.isSuccess) {
                            MLog.i(TAG, "try suc setPreferQuality:$item")
                            setSoundEffectType(item)
                            callback?.onSuccess()
                        } else {
                            callback?.onFailure(it.ret, it.errorMsg)
                        }
                    }
                }
            }
        }
    }

    override fun isSoundEffectAvailable(item: SoundEffectItem): Boolean {
        // A null VIP info or a missing profit entry makes the chain null, which compares unequal
        // to 1, so the result is false.
        val result = Global.getVipManager().getVipInfo()?.getProfitInfoBySoundEffect(item)?.status == 1
        return result
    }

    override fun isSoundEffectEnabled(item: SoundEffectItem): Boolean {
        val info = Global.getVipManager().getVipInfo()
        if (info == null) return false
        val trial = info.getProfitInfoBySoundEffect(item)
        if (trial == null || !trial.canTry) return false
        // Example: canTry true, used 1, remainTime 0 gives false; used 0 gives true whatever
        // remainTime is.
        val ret = !(trial.used == 1 && trial.remainTime <= 0L)
        return ret
    }

    override fun getSoundEffectParam(item: SoundEffectItem): ISoundEffectParam? {
        // The checks run in the order 3D, 5.1, super bass, so an item matching more than one gets
        // the first; any other item is logged and gives null.
        return when {
            item.is3DEffect() -> paramConfig.getSoundEffect3DParam()
            item.is51Surround() -> paramConfig.getSoundEffect51Param()
            item.isSuperBass() -> paramConfig.getSoundEffectSuperBassParam()
            else -> {
                QLog.error("SoundEffectApiImpl", "getSoundEffectParam error name = ${item.name}, sdkType = ${item.sdkType}, sdkId = ${item.sdkId}")
                null
            }
        }
    }

    override fun getSoundEffectParamBundle(effectId: Int): Pair<Int, Bundle>? {
        // A bundle is returned only when an effect is current and its sdkId equals effectId; for
        // example, current sdkId 5 with effectId 7 clears the effect and returns null.
        getCurrentSoundEffect()?.let { source ->
            if (source.sdkId == effectId) {
                Global.getSoundEffectApi().getSoundEffectParam(source).toBundle()?.let { return it }
            } else {
                QLog.error(TAG, "getSoundEffectParamBundle error effectId not match close sound effect effectId = $effectId, sdkId = ${source.sdkId}")
                setSoundEffectType(null)
            }
        }
        // Reached when there is no current effect, when the ids do not match, or when no bundle
        // could be built; each case clears the effect type and returns null.
        QLog.error(TAG, "getSoundEffectParamBundle error close sound effect")
        setSoundEffectType(null)
        return null
    }

    /**
     * Forwards both arguments to the player manager and returns its result.
     */
    override fun setSoundEffectType(effectItem: SoundEffectItem?, callback: ((Int) -> Boolean)?) = Global.getPlayerManager().setSoundEffectType(effectItem, callback)

    // Maps a parameter to its sound effect type id and the bundle passed to the player
    private fun ISoundEffectParam?.toBundle(): Pair<Int, Bundle>? {
        if (this == null) {
            QLog.error(TAG, "toBundle error because soundEffectParam is null")
            return null
        }
        // Each known parameter class is paired with its own type id; any other implementation logs
        // a warning and gives null.
        return when (this) {
            is SoundEffectSuperBassParam -> 19 to toSuperBassBundle()
            is SoundEffect3DParam -> 30 to to3DBundle()
            is SoundEffect51Param -> 22 to to51Bundle()
            else -> {
                QLog.warn("SoundEffectApiImpl", "toBundle ignore because soundEffectParam = $this")
                null
            }
        }
    }

    fun getCurrentSoundEffect(): SoundEffectItem? = Global.getPlayerManager().getCurSoundEffect()

    /**
     * True only when the item's profit entry exists and has used == 1; missing VIP info or a
     * missing entry gives false.
     */
    fun hasUsedTrial(item: SoundEffectItem): Boolean {
        val info = Global.getVipManager().getVipInfo()
        if (info == null) return false
        val trial = info.getProfitInfoBySoundEffect(item)
        if (trial != null && trial.used == 1) return true
        return false
    }

    companion object {
        private const val TAG = "SoundEffectApiImpl"
        private const val SAVE_SOUND_EFFECT_PARAM_CONFIG = "SOUND_EFFECT_PARAM_CONFIG"
    }
}

/**
 * Gain and freqCut are scaled by centsToFloat before being passed to the super-bass effect.
 */
fun SoundEffectSuperBassParam.toSuperBassBundle() = Bundle().apply {
    putSerializable(
        "data",
        SSSuperBassEffect(
            gain.centsToFloat(), freqCut.centsToFloat()
        )
    )
}

fun SoundEffect3DParam.to3DBundle() = Bundle().apply {
    putSerializable("data", SS3DEffect(distance.centsToFloat(), speed.centsToFloat()))
}

/**
 * Passes eleven scaled values in constructor order; each angle contributes both the level from
 * revertLevel and its own level.
 */
fun SoundEffect51Param.to51Bundle() = Bundle().apply {
    putSerializable(
        "data",
        SS51Effect(
            distance.level.centsToFloat(),
            leftFrontWeight.centsToFloat(),
            rightFrontWeight.centsToFloat(),
            centerWeight.centsToFloat(),
            bassWeight.centsToFloat(),
            leftRearWeight.centsToFloat(),
            rightRearWeight.centsToFloat(),
            revertLevel(frontAngle).level.centsToFloat(),
            frontAngle.level.centsToFloat(),
            revertLevel(rearAngle).level.centsToFloat(),
            rearAngle.level.centsToFloat()
        )
    )
}

// Divides by 100 and rounds to two decimals
@SuppressLint("DefaultLocale")
fun Int.centsToFloat(): Float {
    // Locale.US keeps '.' as the decimal separator so toFloat can parse the text; for example 1234
    // gives 12.34 and -7 gives -0.07.
    return "%.2f".format(Locale.US, this / 100f).toFloat()
}
