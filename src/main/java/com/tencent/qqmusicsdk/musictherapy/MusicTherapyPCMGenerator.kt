/*
 * Wraps a native SuperSound instance as a PCM source that yields processed float samples. init
 * releases any earlier instance, creates a new one from the resource directory, sample rate,
 * channel count and intensity, and then applies initConfig. setDataSource later sends new
 * parameter configs to that same instance, readFloats pulls processed output from it, and release
 * destroys it. The native handle in instance is the shared state, so readFloats returns -1 until
 * init has created it.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusic.supersound.SuperSoundJni
import com.tencent.qqmusicsdk.player.pcmplayer.IPCMGenerator
import com.tencent.qqmusicsdk.sdklog.SDKLog

/**
 * MusicTherapyPCMGenerator
 * 把处理的结果写到目标的buffer中
 */
class MusicTherapyPCMGenerator(
    private val mResDir: String,
    private val sampleRate: Int,
    private val channelCount: Int,
    private val intensity: Float,
    private var initConfig: String?
) : IPCMGenerator {

    /**
     * Native handle, where 0 means no instance exists; readFloats and release both check it.
     */
    private var instance: Long = 0

    /**
     * The config string the native side reported after the last successful update; it stays
     * unchanged when an update fails.
     */
    private var outputConfig = ""

    override fun readBytes(buffer: ByteArray, offset: Int, length: Int): Int {
        return 0
    }

    override fun setDataSource(config: String): Boolean {
        // Single-element array used as an out-parameter that the native call fills.
        val outputConfigTmp = arrayOf("")
        val ret = SuperSoundJni.ss_bs_update_params(instance, config, outputConfigTmp)
        SDKLog.info(TAG, "updateConfig outputConfig = ${outputConfigTmp[0]} ret = $ret outputConfig = ${outputConfigTmp[0]}")
        if (ret == 0) {
            outputConfig = outputConfigTmp[0]
            return true
        } else {
            SDKLog.error(TAG, "updateConfig ss_bs_update_params failed, config = $config, ret = $ret")
            return false
        }
    }

    override fun getSampleRate(): Int {
        return 44100
    }

    override fun getChannelCount(): Int {
        // pcm 四声道
        return 4
    }

    override fun readShorts(shortBuffer: ShortArray, offset: Int, length: Int): Int {
        return 0
    }

    override fun readFloats(floatBuffer: FloatArray, offset: Int, length: Int): Int {
        if (instance != 0L) {
            val outputCount = intArrayOf(0)
            // At offset 0 the native call writes straight into the caller's array. Otherwise it
            // fills a temporary array that is then copied in at offset, so floatBuffer must hold
            // offset + length elements (offset 256 with length 1024 needs 1280).
            if (offset == 0) {
                SuperSoundJni.ss_bs_process_out(instance, floatBuffer, length, outputCount)
            } else {
                val tmpBuffer = FloatArray(length)
                SuperSoundJni.ss_bs_process_out(instance, tmpBuffer, length, outputCount)
                System.arraycopy(tmpBuffer, 0, floatBuffer, offset, length)
            }
            // Returns the count the native side reported, which may differ from length.
            return outputCount[0]
        }
        // 实例未创建
        return -1
    }

    override fun getBitDepth(): Int {
        return 2
    }

    override fun init() {
        // Releasing first means a repeated init destroys the previous handle instead of orphaning
        // it.
        release()
        instance =
            SuperSoundJni.ss_bs_create_inst(mResDir, sampleRate, channelCount, intensity)
        if (instance != 0L) {
            val outputConfigTmp = arrayOf("")
            val errorCode = SuperSoundJni.ss_bs_update_params(instance, initConfig, outputConfigTmp)
            if (errorCode == 0) {
                outputConfig = outputConfigTmp[0]
            } else {
                SDKLog.error(TAG, "init ss_bs_update_params failed, ret = $errorCode")
            }
        }
        SDKLog.info(TAG, "init mResDir = $mResDir instance = $instance")
    }

    override fun release() {
        if (instance != 0L) {
            SuperSoundJni.ss_bs_destroy_inst(instance)
            // Resetting to 0 makes a second release do nothing.
            instance = 0
        }
    }

    companion object {
        private const val TAG = "MusicTherapyPCMGenerator"
    }
}
