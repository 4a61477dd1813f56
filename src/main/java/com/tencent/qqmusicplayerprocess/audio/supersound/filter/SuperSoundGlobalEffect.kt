/*
 * Applies a native SuperSound effect to decoded PCM for the whole player through a single native
 * instance handle. The handle is created when the player becomes ready and destroyed when playback
 * stops or the carplay online effect is turned off. Setters record which effects are on and, when
 * asked, pick an effect parameter file by priority and load it into the instance. Each PCM buffer
 * is run through the instance in place, and while the gain effect is on, processed sample counts
 * are reported to playTimeListener about once per minute of audio. Every read or write of the
 * handle happens under lock.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.filter

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.audio.supersound.AudioListenerBase
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager
import com.tencent.qqmusicsdk.player.playlist.PlayListManager
import com.tencent.qqmusicsdk.protocol.PlayStateHelper

/**
 * readyListener runs on each player-ready before the native instance is created; playTimeListener
 * receives an accumulated sample count, the sample rate and the channel count.
 */
class SuperSoundGlobalEffect(
    private val readyListener: () -> Unit,
    private val playTimeListener: (Long, Long, Long) -> Unit,
) : AudioListenerBase() {
    /**
     * Native instance handle; 0 means no instance, and every native call is guarded by a non-zero
     * check.
     */
    private var mInst = 0L
    private var mAudioInformation: AudioInformation? = null
    private var surroundEnabled = false
    private var effectEnabled = false
    private var panoramicEnabled = false
    private var zhenpin20Enabled = false
    private var carplayOnlineEnabled = false
    private var processLevel = 0
    private var processType = 0
    private val lock = Any()
    /**
     * Samples counted since the last playTimeListener report, summed across channels.
     */
    private var mAccumulatedPCMSize = 0L
    /**
     * Report threshold in samples; 0 or less turns reporting off until the next player-ready.
     */
    private var mTotalPCMSizeInSample = 0L
    /**
     * Byte size of one sample, taken from AudioInformation and used to convert between BufferInfo
     * byte lengths and the sample counts the native call works in.
     */
    private var bitDepth = 2

    private var panoramicPath = ""
    private var carplayOnlinePath = ""
    private var zhenpin20Path = ""

    /**
     * Parameter file last chosen by applyActiveEffectPath; null or empty means
     * updateParamToSuperSound loads nothing.
     */
    private var aepPath: String? = ""

    /**
     * Rebuilds the native instance for the new stream's format. Returns (0, SUCCESS), or (-1,
     * message) when the native create returns 0.
     */
    override fun doOnPlayerReady(audioInformation: AudioInformation, offset: Long): Pair<Long, String> {
        var r = 0L
        var msg = SUCCESS
        var sampleRate = 0L
        var channels = 0

        synchronized(lock) {
            val bitDepth = audioInformation.bitDepth
            sampleRate = audioInformation.sampleRate
            channels = audioInformation.channels
            mAudioInformation = audioInformation
            // An instance left from a previous stream is cleared first, which also clears aepPath,
            // so the updateParamToSuperSound call below finds no path until applyActiveEffectPath
            // runs again.
            if (mInst != 0L) {
                SuperSoundManager.sharedInstance().setEffectParams("")
                destroyEffectInstance("updateAeEffectParameters")
            }
            this.bitDepth = bitDepth
            readyListener()
            // One minute of samples across all channels: 44100 Hz stereo gives 44100 * 2 * 60 =
            // 5,292,000.
            mTotalPCMSizeInSample = sampleRate * channels * 60
            mInst = SuperSoundJni.supersound_create_inst(sampleRate.toInt(), channels)
            MLog.i(TAG, "doOnPlayerReady supersound_create_inst suc, mInst: $mInst")
            if (mInst == 0L) {
                r = -1L
                msg = "init mInst = $mInst error sampleRate = $sampleRate, channels = $channels"
            }
            updateParamToSuperSound()
        }

        return Pair(r, msg)
    }

    // Reports the processed sample count once about a minute of audio has accumulated
    private fun updatePlayTime(totalSize: Int) {
        // Takes no lock itself; its only callers are the doOnPcm overloads, which already hold it.
        if (mTotalPCMSizeInSample <= 0) {
            return
        }
        mAccumulatedPCMSize += totalSize
        // Example: with a 5,292,000 threshold and 2048-sample buffers, the 2584th buffer brings
        // the count to 5,292,032, which is reported in full and then reset to 0.
        if (mAccumulatedPCMSize >= mTotalPCMSizeInSample) {
            mAudioInformation?.run {
                playTimeListener(mAccumulatedPCMSize, sampleRate, channels.toLong())
                mAccumulatedPCMSize = 0
            }
        }
    }

    /**
     * Sends whatever has accumulated since the last report, even below the threshold, then zeroes
     * the threshold so no further reports happen until the next doOnPlayerReady.
     */
    override fun doOnPlayerStopped() {
        synchronized(lock) {
            mAudioInformation?.run {
                playTimeListener(mAccumulatedPCMSize, sampleRate, channels.toLong())
                mAccumulatedPCMSize = 0
                mTotalPCMSizeInSample = 0
            }
        }
        // Runs outside the synchronized block; destroyEffectInstance takes the lock itself.
        destroyEffectInstance("onPlayerStopped")
    }

    override fun onPlayerSeekComplete(seekTimeMs: Long) {
        synchronized(lock) {
            if (mInst != 0L) {
                // Flushes the instance's buffered output after a seek; nothing happens without an
                // instance.
                SuperSoundJni.supersound_flush_out(mInst)
            }
        }
    }

    /**
     * from is only used in the log line.
     */
    private fun destroyEffectInstance(from: String) {
        synchronized(lock) {
            if (mInst != 0L) {
                // A later instance therefore starts with no loaded parameters until
                // applyActiveEffectPath picks a path again.
                aepPath = null
                SuperSoundJni.supersound_destory_inst(mInst)
                MLog.i(TAG, "destroyEffectInstance supersound_destory_inst finish, mInst: " + mInst + ", from: " + from)
                mInst = 0
            }
        }
    }

    /**
     * Callers hold lock. The manager's effect params become the fixed carplay string only when the
     * load succeeds with carplay online on; a failed load or any other effect sets them empty.
     */
    private fun updateParamToSuperSound() {
        if (mInst == 0L) {
            MLog.d(TAG, "updateParamToSuperSound, mInst == 0, return.")
            return
        }
        val path = aepPath
        if (path.isNullOrEmpty()) {
            MLog.d(TAG, "updateParamToSuperSound, aepPath isNullOrEmpty, return.")
            return
        }
        val ret = SuperSoundJni.supersound_load_aep_set_params(mInst, aepPath)
        if (ret != 0) {
            MLog.e(TAG, "updateParamToSuperSound failed, path:$aepPath")
            SuperSoundManager.sharedInstance().setEffectParams("")
        } else {
            MLog.d(TAG, "updateParamToSuperSound suc, path: $aepPath")
            if (carplayOnlineEnabled) {
                SuperSoundManager.sharedInstance().setEffectParams("3001:2000")
            } else {
                SuperSoundManager.sharedInstance().setEffectParams("")
            }
        }
    }

    /**
     * Runs integer PCM through the instance in place. Without an instance it returns success
     * without writing dest.
     */
    override fun doOnPcm(src: BufferInfo, dest: BufferInfo, offset: Long): Pair<Boolean, String> {
        synchronized(lock) {
            if (mInst != 0L) {
                var r = 0
                val inputBuffer = src.data ?: return Pair(false, "inputPCM is null")
                // Byte length to sample count: 4096 bytes with bitDepth 2 gives 2048 samples.
                val inputSize = src.dataLength / bitDepth
                val outputSize = IntArray(1)
                r = SuperSoundJni.supersound_process_all(mInst, inputBuffer, inputSize, outputSize)
                if (r != 0) {
                    return Pair(false, "supersound_process_all error code = $r")
                }
                // dest shares src's array, and its length is the native output count converted
                // back to bytes; 2040 output samples become 4080 bytes.
                dest.data = inputBuffer
                dest.dataLength = outputSize[0] * bitDepth
                // Play time is counted in input samples, and only while the gain effect is on.
                if (effectEnabled) {
                    updatePlayTime(inputSize)
                }
            }
        }
        return Pair(true, SUCCESS)
    }

    /**
     * Float variant: lengths are already sample counts, so there is no bitDepth conversion.
     */
    override fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, offset: Long): Pair<Boolean, String> {
        synchronized(lock) {
            if (mInst != 0L) {
                val inputSize = src.dataLength
                val outputSize = IntArray(1)
                val inputBuffer = src.data
                val r = SuperSoundJni.supersound_processf_all(mInst, inputBuffer, inputSize, outputSize)
                if (r != 0) {
                    return Pair(false, "supersound_processf_all error code = $r")
                }
                dest.data = inputBuffer
                dest.dataLength = outputSize[0]
                if (effectEnabled) {
                    updatePlayTime(inputSize)
                }
            }
        }
        return Pair(true, SUCCESS)
    }

    /**
     * Any flag counts, including surround and gain, although applyActiveEffectPath only picks
     * paths for panoramic, carplay online and zhenpin 2.0.
     */
    fun hasActiveEffect(): Boolean {
        return panoramicEnabled || effectEnabled || surroundEnabled || zhenpin20Enabled || carplayOnlineEnabled
    }

    /**
     * Effect output adds no position correction; the offset passes through unchanged.
     */
    override fun getActualTime(offset: Long): Long {
        return offset
    }

    /**
     * Turning surround on from off reapplies the path when needUpdateRealTime is set; any other
     * change reapplies only if some effect is still active, so turning the last one off leaves the
     * loaded parameters in place.
     */
    fun setSurroundEnabled(enable: Boolean, needUpdateRealTime: Boolean) {
        if (enable && !surroundEnabled) {
            surroundEnabled = enable
            if (needUpdateRealTime) {
                applyActiveEffectPath()
            }
        } else {
            surroundEnabled = enable
            if (hasActiveEffect()) {
                if (needUpdateRealTime) {
                    applyActiveEffectPath()
                }
            }
        }
    }

    /**
     * Level and type are stored only when enabling; disabling keeps the previous values.
     */
    fun setGainConfig(enable: Boolean, gainLevel: Int, gainType: Int, needUpdateRealTime: Boolean) {
        effectEnabled = enable
        if (enable) {
            processLevel = gainLevel
            processType = gainType
            if (needUpdateRealTime) {
                applyActiveEffectPath()
            }
        } else {
            if (hasActiveEffect()) {
                if (needUpdateRealTime) {
                    applyActiveEffectPath()
                }
            }
        }
    }

    fun setPanoramicEnabled(enable: Boolean, needUpdateRealTime: Boolean) {
        if (enable && !panoramicEnabled) {
            panoramicEnabled = enable
            if (needUpdateRealTime) {
                applyActiveEffectPath()
            }
        } else {
            panoramicEnabled = enable
            if (hasActiveEffect()) {
                if (needUpdateRealTime) {
                    applyActiveEffectPath()
                }
            }
        }
    }

    /**
     * Path setters only store; nothing is loaded until applyActiveEffectPath runs.
     */
    fun setPanoramicPath(path: String) {
        panoramicPath = path
    }

    fun setZhenpinPath(path: String) {
        zhenpin20Path = path
    }

    fun setZhenpin20Enabled(enable: Boolean, needUpdateRealTime: Boolean) {
        if (enable && !zhenpin20Enabled) {
            zhenpin20Enabled = enable
            if (needUpdateRealTime) {
                applyActiveEffectPath()
            }
        } else {
            zhenpin20Enabled = enable
            if (hasActiveEffect()) {
                if (needUpdateRealTime) {
                    applyActiveEffectPath()
                }
            }
        }
    }

    fun setCarplayOnlinePath(path: String) {
        carplayOnlinePath = path
    }

    /**
     * The flag is set before the lock is taken, so applyActiveEffectPath below already sees the
     * new value.
     */
    fun setCarplayOnlineEffect(enable: Boolean, needUpdateRealTime: Boolean) {
        carplayOnlineEnabled = enable
        // An instance is created here only while the UI reports playing, using the playlist's
        // current audio info. This runs under the lock.
        synchronized(lock) {
            if (mInst == 0L && enable) {
                if (PlayStateHelper.isPlayingForUI()) {
                    val playListManager = PlayListManager.getInstance()
                    val audioInformation = playListManager.getAudioInformation()
                    mInst = SuperSoundJni.supersound_create_inst(audioInformation.sampleRate.toInt(), audioInformation.channels)
                    MLog.i(TAG, "updateParamToSuperSound supersound_create_inst suc, mInst: $mInst")
                }
            } else {
                // Disabling tears down the instance whichever call created it;
                // applyActiveEffectPath then stops early because mInst is 0.
                if (mInst != 0L && !enable) {
                    SuperSoundManager.sharedInstance().setEffectParams("")
                    destroyEffectInstance("setCarplayOnlineEffect")
                }
            }
        }
        if (needUpdateRealTime) {
            applyActiveEffectPath()
        }
    }

    /**
     * True exactly when a native instance exists, regardless of the effect flags.
     */
    override fun isEnabled(): Boolean {
        synchronized(lock) {
            return mInst != 0L
        }
    }

    /**
     * Checks panoramic, then carplay online, then zhenpin 2.0, the same order
     * applyActiveEffectPath uses.
     */
    override fun keyToReadability(key: String): String {
        if (panoramicEnabled) {
            return "臻品全景声算法版"
        }
        if (carplayOnlineEnabled) {
            return "定制音效"
        }
        if (zhenpin20Enabled) {
            return "臻品2.0"
        }
        return super.keyToReadability(key)
    }

    override fun getKey(): String {
        return TAG
    }

    override fun isTerminal(): Boolean {
        return false
    }

    /**
     * Picks the path by priority: panoramic, then carplay online, then zhenpin 2.0, so with
     * panoramic and zhenpin 2.0 both on, panoramicPath is loaded. If none is on, aepPath keeps its
     * previous value and is loaded again.
     */
    fun applyActiveEffectPath() {
        synchronized(lock) {
            if (panoramicEnabled) {
                aepPath = panoramicPath
            } else if (carplayOnlineEnabled) {
                aepPath = carplayOnlinePath
            } else if (zhenpin20Enabled) {
                aepPath = zhenpin20Path
            }
            updateParamToSuperSound()
        }
    }

    companion object {
        val TAG = "SuperSoundGlobalEffect"
    }
}
