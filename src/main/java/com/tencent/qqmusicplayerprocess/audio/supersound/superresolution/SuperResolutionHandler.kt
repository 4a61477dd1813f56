/*
 * Wraps one native super-resolution handle from SuperSoundJni and serializes every access to it
 * through a single lock. createInstance destroys any previous handle, creates a new one for the
 * given sample rate and channel count, and records the input and output rates. destroyInstance
 * frees the handle. The process methods push input into the handle, pull whatever output it has
 * produced into dest, and relabel dest's sample rate when the rates differ. Every method that
 * touches the handle treats zero as no handle and skips native calls.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.superresolution

import com.tencent.qqmusic.mediaplayer.BufferInfo
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo
import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 封装超解码native层handler
 */
class SuperResolutionHandler {

    /**
     * 启用的通道数，一般固定为2，作为读写时乘积的因子
     */
    private var channelCount = 2

    /**
     * AI超分模式
     */
    private var hsrMode = 2

    /**
     * 输出采样率，优先SR的结果
     */
    private var outputSampleRate = 44100

    /**
     * 输入采样率
     */
    private var inputSampleRate = 44100

    /**
     * 超解码句柄，由超解码native层提供
     */
    private var instance = 0L

    /**
     * 线程锁
     */
    private val lock: Any = Any()

    /**
     * Asks the native handle to flush its output; does nothing when there is no handle.
     */
    fun flush() {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1306].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 55251).isSupported) return
        synchronized(lock) {
            if(instance != 0L) {
                SuperSoundJni.supersound_hsr_flush_out(instance)
            }
        }
    }

    /**
     * Returns the native neural-network activity value, or 0 when no handle exists.
     */
    fun getNnActive(): Int {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1306].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55253)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }
        return synchronized(lock) {
            if (instance == 0L) 0 else SuperSoundJni.supersound_hsr_nn_active(instance)
        }
    }

    /**
     * Read without the lock. Returns the rate reported at the last createInstance, or 44100 before
     * any.
     */
    fun getOutputSampleRate(): Int {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1305].toInt() shr 6) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55247)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }
        return outputSampleRate
    }

    /**
     * True only when a handle exists and its activity value is 0. Without a handle it returns
     * false, whereas getNnActive returns 0.
     */
    fun isIdle(): Boolean {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1306].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55252)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        return synchronized(lock) {
            if (instance != 0L) {
                SuperSoundJni.supersound_hsr_nn_active(instance) == 0
            } else {
                false
            }
        }
    }

    fun hasInstance(): Boolean {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1306].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 55256)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }
        return synchronized(lock) {
            instance != 0L
        }
    }

    /**
     * Treats src as interleaved samples, with frameCount = dataLength / channelCount; for example,
     * 4096 samples in stereo gives 2048 frames. The input call writes the number of ready output
     * frames into valueBuffer. If that is 4459 frames, dest grows to 8918 samples, and its length
     * comes from the count the output call writes back.
     */
    fun processBuffer(src: BufferInfo, dest: BufferInfo): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1307].toInt() shr 2) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(src, dest), this, 55259)
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Pair<Boolean, String>
        }
        var errorTip = "success"
        var hasChange = false
        synchronized(lock) {
            if (instance != 0L) {
                val frameCount = src.dataLength / channelCount
                val valueBuffer = IntArray(1)
                SuperSoundJni.supersound_hrs_process_in(instance, src.data, frameCount, valueBuffer)
                if(valueBuffer[0] > 0) {
                    val capacity = valueBuffer[0] * channelCount
                    dest.ensureDataCapacity(capacity)
                    SuperSoundJni.supersound_hrs_process_out(instance, dest.data, valueBuffer[0], valueBuffer)
                    dest.dataLength = valueBuffer[0] * channelCount
                } else {
                    dest.dataLength = 0
                }
                if (inputSampleRate != outputSampleRate) {
                    dest.sampleRate = outputSampleRate
                }
                // Reports a change whenever a handle exists, even if no output was produced and
                // dest was emptied.
                hasChange = true
            } else {
                errorTip = "mHiresInst = $instance is invalid"
            }
        }
        return Pair(hasChange, errorTip)
    }

    /**
     * Unlike processBuffer, counts here are samples, not frames. dest is sized to the larger of
     * the input length and the ready count: 1024 in with 1115 ready gives 1115, and 1024 in with
     * 900 ready gives 1024. dest's length becomes what the output call writes back.
     */
    fun processFloatBuffer(src: FloatBufferInfo, dest: FloatBufferInfo): Pair<Boolean, String> {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1308].toInt() shr 4) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(src, dest), this, 55269)
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Pair<Boolean, String>
        }
        var hasChange = false
        var errorTip = "success"
        synchronized(lock) {
            if (instance != 0L) {
                val sampleCount = src.dataLength
                val valueBuffer = IntArray(1)
                SuperSoundJni.supersound_hrs_processf_in(instance, src.data, sampleCount, valueBuffer)
                if(valueBuffer[0] > 0) {
                    var outSampleCount = sampleCount
                    if (sampleCount <= valueBuffer[0]) {
                        outSampleCount = valueBuffer[0]
                    }
                    dest.ensureDataCapacity(outSampleCount)
                    SuperSoundJni.supersound_hrs_processf_out(instance, dest.data, outSampleCount, valueBuffer)
                    dest.dataLength = valueBuffer[0]
                } else {
                    dest.dataLength = 0
                }
                if (inputSampleRate != outputSampleRate) {
                    dest.sampleRate = outputSampleRate
                }
                hasChange = true
            } else {
                errorTip = "mHiresInst = $instance is invalid"
            }
        }
        return Pair(hasChange, errorTip)
    }

    /**
     * 创建超解码句柄
     * @return true 创建完成
     */
    fun createInstance(aiLibPath: String, modelPath: String, irFilePath: String,
                       hsrMode: Int, sampleRate: Int, channelCount: Int,
                       fb: Float, wh: Float): Boolean {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && (switches5[1304].toInt() and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf(aiLibPath, modelPath, irFilePath,
                    hsrMode, sampleRate, channelCount,
                    fb, wh),
                this,
                55233
            )
            if (proxyMoreArgs.isSupported) return proxyMoreArgs.result as Boolean
        }
        // An empty lib or model path returns false before taking the lock, leaving any existing
        // handle untouched.
        if (aiLibPath.isEmpty() || modelPath.isEmpty()) {
            return false
        }
        return synchronized(lock) {
            // A previous handle is always destroyed first, so a failed creation leaves the object
            // with no handle.
            if(instance != 0L) {
                SuperSoundJni.supersound_hrs_destroy_inst(instance)
                instance = 0L
            }
            // channelCount here becomes the divisor processBuffer uses to turn samples into
            // frames.
            inputSampleRate = sampleRate
            this.channelCount = channelCount
            // One-element array that receives the output sample rate chosen by the native side.
            val outputSampleRate = IntArray(1)
            instance = SuperSoundJni.supersound_hrs_create_inst(
                sampleRate, channelCount, 1,
                hsrMode, modelPath, aiLibPath, irFilePath,
                wh, outputSampleRate
            )
            this.outputSampleRate = outputSampleRate[0];
            // The stored mode changes only here, becoming 3 for mode 1 with an output above 48000,
            // such as 96000; the hsrMode argument is otherwise not stored.
            if (hsrMode == 1) {
                if(this.outputSampleRate > 48000) {
                    this.hsrMode = 3
                }
            }
            // Applied only on successful creation, with fb in the middle protection slot and -1f
            // in the other two.
            if (instance != 0L) {
                // 设置保护参数
                SuperSoundJni.supersound_hsr_set_protection_param(instance, -1f, fb, -1f)
            }
            instance != 0L
        }
    }

    /**
     * 销毁超解码句柄
     */
    fun destroyInstance() {
        // Repeated calls after the first find a zero handle and do nothing.
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && ((switches5[1307].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 55258).isSupported) return
        synchronized(lock) {
            if(instance != 0L) {
                SuperSoundJni.supersound_hrs_destroy_inst(instance)
                instance = 0L
            }
        }
    }

    /**
     * Forwarded only to an existing handle. Flags sent while no handle exists are not kept here,
     * so callers must resend them after createInstance.
     */
    fun setControlFlag(soundEffectFlag: Boolean, spatialAudioFlag: Boolean) {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && (switches5[1306].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(soundEffectFlag, spatialAudioFlag), this, 55249).isSupported) return
        synchronized(lock) {
            if(instance != 0L) {
                SuperSoundJni.supersound_hrs_set_control_flag(instance, soundEffectFlag, spatialAudioFlag)
            }
        }
    }
}
