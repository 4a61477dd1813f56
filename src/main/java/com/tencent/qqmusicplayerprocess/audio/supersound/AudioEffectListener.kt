/*
 * Applies a native sound effect to decoded PCM audio during playback, through one native instance
 * handle that every method guards with a shared lock. doOnPlayerReady reads the stream format,
 * creates the instance, selects the effect and reports the outcome. For the one large-model effect
 * it also loads per-song parameters, now and again when a later config update arrives. Each
 * doOnPcm call then passes a byte or float buffer through the instance in place, a seek flushes
 * buffered output, and stop destroys the instance. A failed processing call latches processFailed,
 * which blocks further processing and flushing until a new instance is created.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound

import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.mediaplayer.AudioInformation
import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LMEffectData
import com.tencent.qqmusicplayerprocess.audio.supersound.largeModel.LargeModelEffectManager
import com.tencent.qqmusicsdk.player.playlist.PlayListManager

/**
 * With the default arguments (type 1, id -1), every callback that checks the pair returns a
 * failure at once, because the id is negative.
 */
class AudioEffectListener(effectType: Int = 1, effectId: Int = -1) : AudioListenerBase() {

    companion object {
        /**
         * The tag also serves as the listener key, so every instance of this class reports the
         * same key.
         */
        private const val tag = "AudioListenerImpl"

        fun getListenerKey(): String {
            return tag
        }
    }

    var effectType: Int = effectType
        private set
    var effectId: Int = effectId
        private set

    /**
     * Native handle where 0 means no instance; all reads and writes that call into native code
     * happen under lock.
     */
    private var superSoundInstance: Long = 0
    private var sampleRate = 0
    private var channels = 0
    private val lock = Object()
    @Volatile
    private var processFailed = false
    /**
     * Used as the byte-to-frame divisor in the byte-buffer doOnPcm; it starts at 1 and is replaced
     * by the stream's bitDepth in doOnPlayerReady.
     */
    private var bitDepth = 1

    /**
     * Returns 1000 for an invalid format, 0 when an instance is created or already exists, and -1
     * when native creation returns 0 or throws.
     */
    private fun initInstance(sampleRate: Int, channels: Int): Long {

        if (sampleRate <= 0 || channels <= 0) {
            return 1000
        }
        var result = -1L
        try {
            synchronized(lock) {
                // An existing instance is kept and counted as success, so doOnPlayerReady goes on
                // to set the effect on it.
                if (superSoundInstance != 0L) {
                    MLog.w(tag, "[initInstance] instance has been initiated before!")
                    return 0
                }
                superSoundInstance = SuperSoundJni.supersound_create_inst(sampleRate, channels)
                if (superSoundInstance == 0L) {
                    MLog.e(tag, "initInstance() SuperSound实例初始化失败！ mSuperSoundInstance:" + superSoundInstance)
                    superSoundInstance = 0
                    return -1
                }
                processFailed = false
                result = 0
            }
        } catch (e: Throwable) {
            MLog.e(tag, e)
        }
        return result
    }

    /**
     * Returns the init code or the set_effect result, with a message; a negative type or id fails
     * before any native call.
     */
    override fun doOnPlayerReady(info: AudioInformation, time: Long): Pair<Long, String> {

        if (effectType < 0 || effectId < 0) {
            return Pair(-1L, "effectType = $effectType or effectID = $effectId is invalid")
        }
        synchronized(lock) {
            MLog.i(tag, "onPlayerReady:${effectType}-$effectId")
            sampleRate = info.sampleRate.toInt()
            bitDepth = info.bitDepth
            channels = info.channels
            // For example, a 44100 Hz stereo stream creates an instance with (44100, 2), while 0
            // channels returns 1000 and ends the call here.
            val initInstance = initInstance(sampleRate, channels)
            if (initInstance != 0L) {
                return Pair(initInstance, "init failed ret = $initInstance")
            }
            // The monitor is reentrant, so this inner block runs at once on the lock the thread
            // already holds.
            synchronized(lock) {
                var result = -1
                var message = "success"
                result = SuperSoundJni.supersound_set_effect(
                    superSoundInstance,
                    effectType,
                    effectId
                )
                MLog.i(tag, "onPlayerReady set_effect result :$result")
                // The effect change only takes hold after modify_complete; its result replaces the
                // set_effect result that is returned.
                if (0 == result) {
                    result =
                        SuperSoundJni.supersound_effect_modify_complete(superSoundInstance)
                    MLog.i(
                        tag,
                        "onPlayerReady supersound_effect_modify_complete complete:$result"
                    )
                } else if (2003 == result || 2007 == result || 2004 == result) {
                    // These result codes call for reloading the resources and restoring the effect
                    message = "reloadResAndRestoreSoundEffect result = $result"
                    SuperSoundManager.sharedInstance()
                        .reloadResAndRestoreSoundEffect(effectType, effectId)
                } else {
                    message = "unknow supersound_set_effect result = $result"
                }
                // The report string is read and sent whichever branch ran, including the reload
                // and unknown-code branches.
                val reportString = SuperSoundJni.supersound_get_report_string(superSoundInstance)
                SuperSoundManager.sharedInstance().report(reportString)
                // Runs while the lock is held; setLargeModelEffect takes the same lock again
                // through isEnabled.
                setLargeModelEffect()
                return Pair(result.toLong(), message)
            }
        }
    }

    override fun doOnPcm(src: BufferInfo, dest: BufferInfo, time: Long): Pair<Boolean, String> {
        try {
            if (effectType < 0 || effectId < 0) {
                return Pair(false, "effectType = $effectType or effectID = $effectId is invalid")
            }
            val data = src.data
            if (data == null) {
                return Pair(false, "inputPCM is null")
            }
            val dataCount = src.dataLength
            if (dataCount <= 0) {
                return Pair(false, "dataCount = $dataCount is invalid")
            }
            // For example, 4096 bytes with bitDepth 2 gives 2048 frames to the native call.
            val frameCount = dataCount / bitDepth
            var result = -1
            val out = IntArray(1)
            synchronized(lock) {
                // Checked under the lock, so a concurrent stop cannot free the handle between this
                // check and the processing call.
                if (superSoundInstance == 0L || processFailed) {
                    return Pair(
                        false,
                        "mSSPointer = $superSoundInstance or processFailed = $processFailed is invalid"
                    )
                }
                result = SuperSoundJni.supersound_process_all(
                    superSoundInstance,
                    data,
                    frameCount,
                    out
                )
                // Written inside the lock, so a failure is visible to the next call before it
                // reaches native code.
                processFailed = result != 0
            }
            if (result != 0) {
                return Pair(false, "supersound_process_all error. result:$result")
            }
            val outFrameCount = out[0]
            var resultBytes: ByteArray
            // When the native call reports no more frames than it was given, the processed data
            // array is handed on as is and only dataLength changes.
            if (outFrameCount == frameCount) {
                resultBytes = data
            } else if (outFrameCount < frameCount) {
                resultBytes = data
            } else {
                // A larger output needs a new array of outFrameCount * bitDepth bytes. The copy
                // reads from the start of data, so data must hold at least that many bytes or
                // arraycopy throws, which the catch below turns into a failed result.
                resultBytes = ByteArray((outFrameCount) * bitDepth)
                System.arraycopy(
                    data, 0, resultBytes, 0,
                    resultBytes.size
                )
            }
            dest.data = resultBytes
            // For example, 2048 output frames with bitDepth 2 gives 4096 bytes in dest.
            dest.dataLength = outFrameCount * bitDepth
        } catch (e: Throwable) {
            MLog.e(tag, "doOnPcm", e)
            return Pair(false, "throw exception message = ${e.message}")
        }
        return Pair(true, "success")
    }

    override fun doOnPcm(src: FloatBufferInfo, dest: FloatBufferInfo, time: Long): Pair<Boolean, String> {
        try {
            if (effectType < 0 || effectId < 0) {
                return Pair(false, "effectType = $effectType or effectID = $effectId is invalid")
            }
            val data = src.data
            if (data == null) {
                return Pair(false, "inputPCM is null")
            }
            // For float buffers, dataLength is passed straight through as the count, with no
            // bitDepth division.
            val sampleCount = src.dataLength
            if (sampleCount <= 0) {
                return Pair(false, "sampleCount = $sampleCount is invalid")
            }
            var result = -1
            val out = IntArray(1)
            synchronized(lock) {
                if (superSoundInstance == 0L || processFailed) {
                    return Pair(
                        false,
                        "mSSPointer = $superSoundInstance or processFailed = $processFailed is invalid"
                    )
                }
                result = SuperSoundJni.supersound_processf_all(
                    superSoundInstance,
                    data,
                    sampleCount,
                    out
                )
                processFailed = result != 0
            }
            if (result != 0) {
                return Pair(false, "supersound_processf_all error. result:$result")
            }
            val outFrameCount = out[0]
            val resultFloats :FloatArray;
            if (outFrameCount == sampleCount) {
                resultFloats = data
            } else if (outFrameCount < sampleCount) {
                resultFloats = data
            } else {
                // For float input the counts are in samples, not bytes. The copy reads
                // outFrameCount floats starting at offset 0, so data must hold at
                // least outFrameCount floats.
                resultFloats =  FloatArray(outFrameCount)
                System.arraycopy(
                    data, 0, resultFloats, 0,
                    resultFloats.size
                )
            }
            dest.data = resultFloats
            // The length stays in floats, matching the count the native call returned.
            dest.dataLength = outFrameCount
        } catch (e: Throwable) {
            MLog.e(tag, "doOnPcm", e)
            return Pair(false, "throw exception message = ${e.message}")
        }
        return Pair(true, "success")
    }

    /**
     * True from successful init until stop, regardless of processFailed or whether the effect was
     * set.
     */
    override fun isEnabled(): Boolean {
        synchronized(lock) {
            return superSoundInstance != 0L
        }
    }

    /**
     * Skipped with no instance or after a processing failure, so a seek never calls into a failed
     * instance.
     */
    private fun flush() {
        synchronized(lock) {
            if (superSoundInstance == 0L || processFailed) {
                return
            }
            SuperSoundJni.supersound_flush_out(superSoundInstance)
        }
    }

    /**
     * Freeing the handle and zeroing it in one locked block stops any later call from using the
     * freed instance; processFailed keeps its value until the next init.
     */
    override fun doOnPlayerStopped() {
        try {
            synchronized(lock) {
                if (0L != superSoundInstance) {
                    SuperSoundJni.supersound_destory_inst(superSoundInstance)
                    superSoundInstance = 0L
                }
            }

        } catch (throwable: Throwable) {
            MLog.e(tag, "[onPlayerStopped] failed!", throwable)
        }
        MLog.i(tag, "[onPlayerStopped] exit")
    }

    override fun onPlayerSeekComplete(position: Long) {
        flush()
    }

    override fun getKey(): String {
        return getListenerKey()
    }

    override fun isTerminal(): Boolean {
        return false
    }

    /**
     * Effect processing adds no offset here, so playback time passes through unchanged.
     */
    override fun getActualTime(time: Long): Long {
        return time
    }

    /**
     * Exposes the effect pair under the keys effect_type and effect_id, read from the current
     * fields.
     */
    override fun getParam(): Bundle? {
        var bundle = Bundle()
        bundle.putInt("effect_type", effectType)
        bundle.putInt("effect_id", effectId)
        return bundle
    }

    fun setLargeModelEffect() {
        // Only the large-model effect (type 1, id 666) needs per-song parameters
        if (this.effectType != 1 || this.effectId != 666) {
            return
        }
        if (!isEnabled()) return;
        // With no current song nothing is applied, and no config request is made.
        val curSong = PlayListManager.getInstance().curSong
        curSong?.let {song->
            val curSongId = song.songId
            val instance = LargeModelEffectManager
            val lmEffectData = instance.getEffectData(curSongId)
            if (lmEffectData != null) {
                this.setLargeModelEffectParam(lmEffectData)
            }
            // The callback may run later; setLargeModelEffectParam checks the song again, so data
            // for a song that is no longer current is rejected.
            instance.prepareLargeModelEffectConfig(curSongId) { isUpdated, idList ->
                if (isUpdated && idList.contains(curSongId)) {
                    val currentLmEffectData = instance.getEffectData(curSongId)
                    this.setLargeModelEffectParam(currentLmEffectData);
                }
            }
        }
    }

    /**
     * Returns true only when the data belongs to the current song and a live instance received it.
     */
    fun setLargeModelEffectParam(lmEffectData: LMEffectData?): Boolean {
        val inPutSongId = lmEffectData?.songId
        val curSongId = PlayListManager.getInstance().curSong?.songId
        // Two nulls compare equal here, so null data with no current song passes this check and is
        // stopped by the next one.
        if (inPutSongId != curSongId) {
            MLog.e(tag,"[setLargeModelEffectParam] songInfo not match:  in:${lmEffectData?.songId}cur${PlayListManager.getInstance().curSong?.songId}");
            return false;
        }
        // This check runs without the lock, so the instance is checked again under the lock
        // before the native calls below.
        if (superSoundInstance == 0L || lmEffectData == null){
            MLog.e(tag,"[setLargeModelEffectParam] mSuperSoundInstance = ${superSoundInstance}lmEffectData=$lmEffectData");
            return false;
        }
        synchronized(lock) {
            if (superSoundInstance == 0L) {
                return false
            }
            var localparam = lmEffectData.effectParam
            // With an empty parameter string the item is left as it is, but the seek below still
            // runs.
            if (localparam.isNotEmpty()) {
                this.lock.let {
                    SuperSoundJni.supersound_item_set_params(
                        superSoundInstance,
                        666,
                        arrayOf("play_mode"),
                        floatArrayOf(2f)
                    )
                }
                SuperSoundJni.supersound_item_set(superSoundInstance, 666, "json_str", localparam)

            }
            val bufferedPosition = PlayListManager.getInstance().bufferedPosition
            // Seeks the instance to the player's buffered position after the parameters change.
            SuperSoundJni.supersound_seek(superSoundInstance, bufferedPosition)
        }
        // Called after the lock is released, so listeners run without holding it.
        LargeModelEffectManager.notifyEffectDataChanged(lmEffectData)
        MLog.i(tag,"setLargeModelEffectParam,songid= ${lmEffectData.songId} lmEffectData.short${lmEffectData.getShortRecom()} use param:${lmEffectData.effectParam.isNotEmpty()}")
        return true

    }

}
