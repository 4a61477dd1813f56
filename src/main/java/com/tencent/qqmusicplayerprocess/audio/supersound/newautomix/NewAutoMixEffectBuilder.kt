/*
 * Creates NewAutoMixEffect listeners, keeps them in a map by song id, and forwards auto-mix
 * commands to them. createAudioListener reads the song info and two flags from the extras,
 * registers the new effect, and then purges and releases effects that report stopped. handleEvent
 * finds effects by song key and sends them enable and mode JSON (cmd 1), disable JSON (cmd 2), or
 * a new createNative flag with a creation attempt (cmd 3). transformAutoMixInfo is separate from
 * the map: it sends serialised in-info through a native transform and parses the reply as
 * out-info.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.newautomix

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.protocol.SongInfomation
import com.tencent.qqmusicsdk.sdklog.SDKLog

class NewAutoMixEffectBuilder : IAudioListenerBuilder {
    /**
     * Song id to effect. An entry stays until its effect is stopped and a later
     * createAudioListener purges it; registering the same id again replaces the entry.
     */
    private val effects: HashMap<Long, NewAutoMixEffect> = HashMap<Long, NewAutoMixEffect>();

    private fun removeReleasedEffects() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1248].toInt() shr 4 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54789)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // Removes entries through the iterator so the map can shrink during the loop. Releasing an
        // effect that is already released is a no-op because its handle is 0.
        val iterator = effects.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val effect = entry.value
            if (effect.isStopped()) {
                effect.releaseEffect()
                iterator.remove()
            }
        }
    }

    override fun getId(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1242].toInt() shr 7 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54744)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        return "sfx.module.supersound.newautomix"
    }

    override fun isEnabled(): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1243].toInt() shr 1 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 54746)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        // Always reports enabled unless the proxy answers.
        return true
    }

    override fun init(context: Context?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1243].toInt() shr 3 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(context, this, 54748)
            if (swordProxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * Builds one effect per call, configured from the extras bundle.
     */
    override fun createAudioListener(extra: Bundle): IAudioListener? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1248].toInt() shr 2 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(extra, this, 54787)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as IAudioListener?
            }
        }
        val songInfo = extra.getParcelable<SongInfomation>("KEY_SONG_INFO")
        // Without song info there is no key to register the effect under, so no listener is
        // returned.
        if (songInfo == null) {
            SDKLog.error(TAG, "createAudioEffect param is null")
            return null
        }
        val effect = NewAutoMixEffect()
        // The defaults are no native creation and fade in enabled when the extras lack these keys.
        effect.setCreateNative(extra.getBoolean("KEY_AUTO_MIX_ISCREATE_NATIVE", false))
        effect.setFadeIn(extra.getBoolean("KEY_AUTO_MIX_ISFADEIN", true))
        // The new effect is registered before the purge, and since it is not yet stopped the purge
        // keeps it.
        effects[songInfo.songId] = effect
        removeReleasedEffects()
        return effect
    }

    override fun handleEvent(cmd: Int, config: Bundle) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1243].toInt() shr 7 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(cmd, config), this, 54752)
            if (swordProxyResult.isSupported) {
                return
            }
        }

        when(cmd) {
            // Pass the mix parameters to the effects of the incoming and outgoing songs
            1 -> {
                val autoMixInData = config.getSerializable("KEY_AUTO_MIX_IN_ENABLE_DATA")
                // Anything that is not an AutoMixEnableDate, including a missing value, is
                // skipped.
                val autoMixInEnableData = if (autoMixInData is AutoMixEnableDate) autoMixInData else null
                if (autoMixInEnableData != null) {
                    autoMixInEnableData.setmEnable(true)
                    // An empty mix mode becomes NoPlan before serialising.
                    if (autoMixInEnableData.getmMixMode().length == 0) {
                        autoMixInEnableData.setmMixMode("NoPlan")
                    }
                    // The incoming song always gets fade in true, and the outgoing song below gets
                    // false.
                    autoMixInEnableData.setmIsFadeIn(true)
                    val inStr = GsonHelper.safeToJson(autoMixInEnableData)
                    // If no effect is registered under the in-song key, the parameters are
                    // dropped. setParam also drops them if that effect has no native instance.
                    if (effects.containsKey(autoMixInEnableData.getmInSongKey())) {
                        effects[autoMixInEnableData.getmInSongKey()]?.setParam(inStr)
                    }
                }
                val autoMixOutData = config.getSerializable("KEY_AUTO_MIX_OUT_ENABLE_DATA")
                val autoMixOutEnableData = if (autoMixOutData is AutoMixEnableDate) autoMixOutData else null
                if (autoMixOutEnableData != null) {
                    autoMixOutEnableData.setmEnable(true)
                    if (autoMixOutEnableData.getmMixMode().length == 0) {
                        autoMixOutEnableData.setmMixMode("NoPlan")
                    }
                    autoMixOutEnableData.setmIsFadeIn(false)
                    val outStr = GsonHelper.safeToJson(autoMixOutEnableData)
                    // The outgoing data is routed by its out-song key, not its in-song key.
                    if (effects.containsKey(autoMixOutEnableData.getmOutSongKey())) {
                        effects[autoMixOutEnableData.getmOutSongKey()]?.setParam(outStr)
                    }
                }
            }

            // Disable the mix on both songs
            2 -> {
                val autoMixInData = config.getSerializable("KEY_AUTO_MIX_IN_ENABLE_DATA")
                val autoMixInEnableData = if (autoMixInData is AutoMixEnableDate) autoMixInData else null
                if (autoMixInEnableData != null) {
                    // Both keys are read from the in data object; the out data in the bundle is
                    // not used for this command.
                    if (effects.containsKey(autoMixInEnableData.getmInSongKey())) {
                        effects[autoMixInEnableData.getmInSongKey()]?.setParam("{\"Enable\":false}")
                    }
                    if (effects.containsKey(autoMixInEnableData.getmOutSongKey())) {
                        effects[autoMixInEnableData.getmOutSongKey()]?.setParam("{\"Enable\":false}")
                    }
                }
            }

            // Update the create-native flag and create the native effects if allowed
            3 -> {
                // The default is false. The flag is applied to every registered effect, and each
                // createEffect still applies its own format, handle and flag checks.
                val createNative = config.getBoolean("KEY_AUTO_MIX_ISCREATE_NATIVE", false)
                for (entry in effects.entries) {
                    val effect = entry.value
                    effect.setCreateNative(createNative)
                    effect.createEffect()
                }
            }

            else -> SDKLog.error(TAG, "setConfiguration unknow cmd = $cmd")
        }

    }

    override fun queryState(cmd: Int, args: Bundle?): Bundle? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1243].toInt() shr 5 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(cmd, args), this, 54750)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Bundle?
            }
        }
        // Returns an empty bundle for every command unless the proxy answers.
        return Bundle()
    }

    override fun addStateListener(listener: OnBuilderStateChangedListener?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1243].toInt() shr 2 and 1) > 0) {
            val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(listener, this, 54747)
            if (swordProxyResult.isSupported) {
                return
            }
        }
    }
    companion object {
        private const val TAG = "NewAutoMixEffectBuilder"

        fun transformAutoMixInfo(inMixInfo: TransfromInAutoMixInfo): TransfromOutAutoMixInfo? {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[1241].toInt() shr 5 and 1) > 0) {
                val swordProxyResult: SwordProxyResult = SwordProxy.proxyOneArg(inMixInfo, this, 54734)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as TransfromOutAutoMixInfo?
                }
            }
            // ret is only logged. Success is judged by whether the native call wrote any text into
            // strOut[0]; otherwise the result is null.
            val strIn = GsonHelper.safeToJson(inMixInfo)
            val strOut = arrayOf<String?>("")
            val ret = SuperSoundJni.ss_effector_transform_info(1, strIn, strOut)
            if (strOut[0]!!.isEmpty()) {
                SDKLog.error(TAG, "transfromAutoMixInfo fail ret = $ret")
                return null
            } else {
                SDKLog.info(TAG, "transformAutoMixInfo ret=$ret str=${strOut[0]}  strIn=$strIn")
            }
            // Parses the native JSON reply into the out model.
            return GsonHelper.safeFromJsonString(strOut[0], TransfromOutAutoMixInfo::class.java)
        }
    }
}
