/*
 * Connects the public equalizer API to the player service's sound-effect bundles. Preset and
 * custom curves are written under config ids 1 and 2, and the DFX/advanced setting under id 12.
 * Each method first tests one bit of SwordSwitches.switches5; when the bit is set and SwordProxy
 * reports the call supported, the proxy's result is returned and the body is skipped. Service
 * calls run inside checkPlayerServiceOpen, which substitutes a fallback when the service is closed
 * or throws RemoteException. The applied preset name is kept in MMKV so getCurrentEqualizer can
 * rebuild the selection, and applyAdvancedEqualizer re-enters getDefaultEqualizer and
 * applyEqualizerItem after writing the DFX setting.
 */
package com.tencent.qqmusic.qplayer.core.impl.soundeffects

import android.content.SharedPreferences
import android.os.RemoteException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.soundeffects.EqualizerApi
import com.tencent.qqmusic.openapisdk.model.AdvancedEqualizer
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.core.equalizer.applyToDfxSetting
import com.tencent.qqmusic.qplayer.core.equalizer.toAdvancedEqualizer
import com.tencent.qqmusic.qplayer.core.equalizer.toEqualizerItem
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusicplayerprocess.audio.audiofx.configurations.EqSetting
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundConstants
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundDfxSetting
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper

class EqualizerApiImpl : EqualizerApi {
    /**
     * Same MMKV instance that applyEqualizerItem also reads directly for the recommend-effect and
     * large-model flags; it holds the last applied equalizer name under key_equalizer_name.
     */
    private val preferences: SharedPreferences = SimpleMMKV.mmkv

    /**
     * Runs block only while the player service is open, so callers get default instead of a
     * service error; the same default covers both the closed case and a failed call.
     */
    private fun <T> checkPlayerServiceOpen(default: T, block: () -> T): T {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[659].toInt() shr 4) and 1) > 0) {
            result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(default, block), this, 50077)
            if (result.isSupported) {
                return(result.result as T)
            }
        }
        // Only RemoteException is caught here; any other exception thrown by block propagates to
        // the caller unchanged.
        return if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                block.invoke()
            } catch (e: RemoteException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/core/impl/soundeffects/EqualizerApiImpl", "checkPlayerServiceOpen")
                QLog.e("EqualizerApiImpl", "checkPlayerServiceOpen error stack = ${QQMusicUEConfig.callStack()}")
                default
            }
        } else {
            QLog.e("EqualizerApiImpl", "checkPlayerServiceOpen is not open stack = ${QQMusicUEConfig.callStack()}")
            default
        }
    }

    /**
     * Reads the current DFX setting from the service and falls back to
     * SuperSoundDfxSetting.DEFAULT when no bundle is returned; its callers wrap it in
     * checkPlayerServiceOpen.
     */
    private fun loadDfxSetting(): SuperSoundDfxSetting {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[667].toInt() and 1) > 0) {
            result = SwordProxy.proxyOneArg(null, this, 50137)
            if (result.isSupported) {
                return (result.result as SuperSoundDfxSetting)
            }
        }
        // config id 12 holds the DFX setting
        return (QQMusicServiceHelper.getSoundEffectBundle("SuperSoundEffectBuilder", 12)?.let { SuperSoundDfxSetting.fromBundle(it) } ?: SuperSoundDfxSetting.DEFAULT)
    }

    override fun getEqualizerItems(): List<EqualizerItem> {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[654].toInt() shr 7) and 1) > 0) {
            result = SwordProxy.proxyOneArg(null, this, 50040)
            if (result.isSupported) {
                return (result.result as List<EqualizerItem>)
            }
        }
        // Builds the list from every entry in the preset table, dropping any entry whose
        // conversion yields null, so the result can be shorter than eqMap.
        return SuperSoundConstants.eqMap.values.mapNotNull { item ->
            item.toEqualizerItem()
        }
    }

    /**
     * Returns 0 after the bundle is written, or 35 when the service is closed or a RemoteException
     * occurs.
     */
    override fun applyEqualizerItem(
        equalizerItem: EqualizerItem,
    ): Int {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[655].toInt() and 1) > 0) {
            result = SwordProxy.proxyOneArg(equalizerItem, this, 50041)
            if (result.isSupported) {
                return (result.result as Int)
            }
        }
        return checkPlayerServiceOpen(35) {
            val result2: SwordProxyResult
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && (lambdaSwitches[653].toInt() and 1) > 0) {
                result2 = SwordProxy.proxyOneArg(null, this, 50025)
                if (result2.isSupported) {
                    return@checkPlayerServiceOpen(result2.result as Int)
                }
            }
            // Chooses the curve in three ways: CLOSE maps to EqSetting.DEFAULT, id 10000 builds a
            // curve from the item's own band values, and any other item is looked up by name in
            // the preset table.
            val eq: EqSetting = when (equalizerItem) {
                EqualizerItem.CLOSE -> {
                    EqSetting.DEFAULT
                }

                else -> {
                    // Band order follows the iteration order of equalizerItem.map. For example,
                    // values [15.0, -3.0, 4.0] become [12.0, -3.0, 4.0], and because ssId is then
                    // 10000 the curve is written under config id 1.
                    if (equalizerItem.id == 10000) {
                        EqSetting.create(
                            10000,
                            equalizerItem.name,
                            equalizerItem.map.values.toClampedFloatArray()
                        )
                    } else {
                        // An unknown name falls back to DEFAULT silently, which then goes to
                        // config id 2, while the requested name is still the one saved below.
                        SuperSoundConstants.eqMap[equalizerItem.name] ?: EqSetting.DEFAULT
                    }
                }
            }
            // config id 1 stores a custom curve, 2 a preset
            val configId = if (eq.ssId == 10000) {
                1
            } else {
                2
            }

            // If a recommended custom effect or large-model effect was set and a sound effect is
            // still active, it is cleared before the equalizer is written.
            val atmosphere = SimpleMMKV.mmkv.getBoolean("key_has_set_recommend_effect_custom", false)
            val model = SimpleMMKV.mmkv.getBoolean("key_has_set_large_model", false)
            if ((atmosphere || model) && Global.getPlayerManager().getCurSoundEffect() != null) {
                Global.getSoundEffectApi().setSoundEffectType(null, null)
            }

            // Writing the bundle comes before persisting the name, so a RemoteException here
            // leaves the stored name unchanged and returns 35.
            QQMusicServiceHelper.setSoundEffectBundle("SuperSoundEffectBuilder", configId, eq.toBundle())
            QLog.i("EqualizerApiImpl", "setEqualizer name = ${eq.name}, configId = $configId")
            // Stores equalizerItem.name rather than eq.name. The elvis branch logs only when
            // edit() or putString yields null, because apply() returns Unit.
            preferences.edit()?.putString("key_equalizer_name", equalizerItem.name)?.apply() ?: QLog.e("EqualizerApiImpl", "setEqualizer mSharedPreferences error")
            0
        }
    }

    override fun getCurrentEqualizer(
        defaultEqualizerName: String,
    ): EqualizerItem {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[657].toInt() shr 3) and 1) > 0) {
            result = SwordProxy.proxyOneArg(defaultEqualizerName, this, 50060)
            if (result.isSupported) {
                return(result.result as EqualizerItem)
            }
        }
        // When no name is stored, or getString yields null, defaultEqualizerName is used.
        val equalizerName = preferences.getString("key_equalizer_name", defaultEqualizerName) ?: defaultEqualizerName
        // For the one literal name, the curve is read back from config id 1. A zeroed ten-band
        // curve with id 10000 serves both as the closed-service default and as the fallback when
        // no bundle exists, so the !! cannot meet null on these paths.
        val eq = when (equalizerName) {
            "\u81ea\u5b9a\u4e49" -> checkPlayerServiceOpen(
                EqSetting.create(
                    10000,
                    "\u81ea\u5b9a\u4e49",
                    floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                )
            ) {
                val result2: SwordProxyResult
                val lambdaSwitches = SwordSwitches.switches5
                if (lambdaSwitches != null && ((lambdaSwitches[646].toInt() shr 5) and 1) > 0) {
                    result2 = SwordProxy.proxyOneArg(null, this, 49974)
                    if (result2.isSupported) {
                        return@checkPlayerServiceOpen(result2.result as EqSetting)
                    }
                }
                QQMusicServiceHelper.getSoundEffectBundle("SuperSoundEffectBuilder", 1)?.let { EqSetting.fromBundle(it) }
                    ?: EqSetting.create(
                        10000,
                        "\u81ea\u5b9a\u4e49",
                        floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                    )
            }!!

            else -> SuperSoundConstants.eqMap[equalizerName] ?: EqSetting.DEFAULT
        }
        return eq.toEqualizerItem()
    }

    override fun getDefaultEqualizer(): EqualizerItem {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[659].toInt() shr 2) and 1) > 0) {
            result = SwordProxy.proxyOneArg(null, this, 50075)
            if (result.isSupported) {
                return(result.result as EqualizerItem)
            }
        }
        // Returns the custom item updated with the curve stored under config id 1, or
        // EqualizerItem.CUSTOM when the service is closed, the call fails, or no bundle is stored.
        return checkPlayerServiceOpen(EqualizerItem.CUSTOM) {
            val result2: SwordProxyResult
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && ((lambdaSwitches[648].toInt() shr 3) and 1) > 0) {
                result2 = SwordProxy.proxyOneArg(null, this, 49988)
                if (result2.isSupported) {
                    return@checkPlayerServiceOpen(result2.result as EqualizerItem)
                }
            }
            QQMusicServiceHelper.getSoundEffectBundle("SuperSoundEffectBuilder", 1)?.let { bundle ->
                EqualizerItem.updateCustomEqualizerItem(EqSetting.fromBundle(bundle).eq)
            } ?: EqualizerItem.CUSTOM
        }
    }

    override fun applyAdvancedEqualizer(
        advancedEqualizer: AdvancedEqualizer,
    ): Int {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[665].toInt() shr 4) and 1) > 0) {
            result = SwordProxy.proxyOneArg(advancedEqualizer, this, 50125)
            if (result.isSupported) {
                return(result.result as Int)
            }
        }
        return checkPlayerServiceOpen(35) {
            val result2: SwordProxyResult
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && ((lambdaSwitches[650].toInt() shr 3) and 1) > 0) {
                result2 = SwordProxy.proxyOneArg(null, this, 50004)
                if (result2.isSupported) {
                    return@checkPlayerServiceOpen(result2.result as Int)
                }
            }
            // Read-modify-write of config 12: the current DFX setting is loaded, the advanced
            // values are applied to it, and the result is written back, so fields the advanced
            // equalizer does not set keep their stored values.
            QQMusicServiceHelper.setSoundEffectBundle(
                "SuperSoundEffectBuilder",
                12,
                advancedEqualizer.applyToDfxSetting(loadDfxSetting()).toBundle()
            )
            // Re-applies the custom curve from config id 1 after the DFX change. This goes through
            // applyEqualizerItem, so key_equalizer_name is overwritten with that item's name, and
            // its result code is not passed on.
            applyEqualizerItem(getDefaultEqualizer())
            0
        }
    }

    override fun getAdvancedEqualizer(): AdvancedEqualizer {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[664].toInt() shr 4) and 1) > 0) {
            result = SwordProxy.proxyOneArg(null, this, 50117)
            if (result.isSupported) {
                return(result.result as AdvancedEqualizer)
            }
        }
        // Falls back to AdvancedEqualizer.EMPTY when the service is closed or the read throws
        // RemoteException.
        return checkPlayerServiceOpen(AdvancedEqualizer.EMPTY) {
            val result2: SwordProxyResult
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && ((lambdaSwitches[646].toInt() shr 3) and 1) > 0) {
                result2 = SwordProxy.proxyOneArg(null, this, 49972)
                if (result2.isSupported) {
                    return@checkPlayerServiceOpen(result2.result as AdvancedEqualizer)
                }
            }
            loadDfxSetting().toAdvancedEqualizer()
        }
    }

    // band gains are limited to the range -12..12
    private fun Collection<Float>.toClampedFloatArray(): FloatArray {
        val result: SwordProxyResult
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[656].toInt() shr 4) and 1) > 0) {
            result = SwordProxy.proxyOneArg(this, this@EqualizerApiImpl, 50053)
            if (result.isSupported) {
                return(result.result as FloatArray)
            }
        }
        // Keeps size and order and clamps each value independently; for example [13.5, -20.0, 4.0]
        // becomes [12.0, -12.0, 4.0], and an empty collection gives an empty array.
        return FloatArray(this.size).apply {
            this@toClampedFloatArray.forEachIndexed { index, elem ->
                this[index] = elem.toFloat().coerceIn(-12.0f, 12.0f)
            }
        }
    }

    companion object
}
