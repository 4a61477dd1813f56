/*
 * Decides whether the device can hardware-decode DTS or DTS:X audio, and caches the answer in the
 * "dts" SharedPreferences per app version and system build. init is the entry point: it returns at
 * once when force-disabled, only loads the software decoder library when the MMKVSP hardware flag
 * is off, and otherwise reuses the stored level or rescans the MediaCodec decoders and silently
 * plays a bundled test file. isUsingDtsxFormat is shared state: init restores it, the codec scan
 * can set it, and the playback fallback can clear it. It then picks which preference key stores
 * the result and whether MDTSXLevel or MDTSLevel receives it. The isSupport queries only compare
 * those fields with zero, so they stay false until init or a setter stores a positive level.
 */
package com.tencent.qqmusicplayerprocess.util

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaCodecList
import android.os.Build
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer
import com.tencent.qqmusic.mediaplayer.CommonPlayer
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager
import com.tencent.qqmusicsdk.sdklog.SDKLog
import com.tencent.qqmusicsdk.utils.Utils
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object DTSUtil {
    /**
     * Created on first use by savedSupportLevel, saveSupportLevel or getPreferences; all three
     * open the same "dts" file.
     */
    private var sharedPreferences: SharedPreferences? = null

    /**
     *  SharedPreference key
     */
    private const val KEY_LAST_CHECK_DTS_VERSION = "KEY_LAST_CHECK_DTS_VERSION"
    /**
     * With the version key, these keys record the system build time and app version the last check
     * ran under, plus the format it settled on; init rescans when either value differs.
     */
    private const val KEY_LAST_CHECK_DTS_BUILD_TIME = "KEY_LAST_CHECK_DTS_BUILD_TIME"
    private const val KEY_LAST_CHECK_DTS_USE_X = "KEY_LAST_CHECK_DTS_USE_X"

    /**
     * Flag indicating whether DTSX (DTS:X) format is being used
     */
    var isUsingDtsxFormat = false
        /**
         * Only this object writes it: init restores it from preferences, the codec scan can only
         * set it to true, and the playback fallback sets it back to false.
         */
        private set

    /**
     * 强制关闭dts
     */
    private var FORCE_ERROR_DISABLE = false

    /**
     * DTS support level: -1 not checked, 0 not supported, >0 supported
     */
    private var MDTSLevel = -1

    /**
     * DTSX support level: -1 not checked, 0 not supported, >0 supported
     */
    private var MDTSXLevel = -1

    /**
     * Called by init and by DTSUtilInitHandler's timeout path; any value is stored, and only
     * values above zero count as supported.
     */
    fun setDtsLevel(level: Int) {
        MDTSLevel = level
    }

    fun setDtsxLevel(level: Int) {
        MDTSXLevel = level
    }


    /**
     * 获取保存的支持级别
     */
    private val savedSupportLevel: Int
        get() {
            // A missing entry yields -1, which makes init rescan even when the build time and
            // version still match.
            if(sharedPreferences == null) {
                sharedPreferences = UtilContext.getApp().getSharedPreferences("dts", Context.MODE_PRIVATE)
            }
            // The key follows isUsingDtsxFormat at the time of the call, so DTS and DTS:X results
            // are kept apart and the flag must already hold its final value.
            return if (isUsingDtsxFormat) {
                sharedPreferences!!.getInt("KEY_DEVICE_SUPPORT_DTSX", -1)
            } else {
                sharedPreferences!!.getInt("KEY_DEVICE_SUPPORT_DTS", -1)
            }
        }

    // 一次性检查两种格式
    private fun isSupportDTSDecoderInternel(): Boolean {
        SDKLog.info("DTSUtil", "isSupportDTSDecoderInternel")
        // Below API level M the scan is skipped and the device counts as unsupported.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        var supportDTSDecoderInternel = false
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val mediaCodecInfos = mediaCodecList.codecInfos
        if (mediaCodecInfos != null) {
            for (info in mediaCodecInfos) {
                // Only decoders are inspected; encoders cannot confirm playback support.
                if(!info.isEncoder) {
                    for (str in info.supportedTypes) {
                        SDKLog.debug("DTSUtil", "getSupportedTypes,type:$str")
                        // The loop never breaks, so a UHD profile p2 type on any decoder switches
                        // the format to DTS:X whatever its order. Any other type containing
                        // "audio/vnd.dts" matches the first substring test and counts as DTSC
                        // support. For example, "audio/vnd.dts.hd" returns true and leaves the
                        // flag unchanged.
                        if (str.contains("audio/vnd.dts.uhd;profile=p2") ) {
                            SDKLog.info("DTSUtil", "[isSupportDTSDecoderInternel] support: $str")
                            isUsingDtsxFormat = true
                            supportDTSDecoderInternel = true
                        } else if(str.contains("audio/vnd.dts") ||
                            str.contains("audio/vnd.dts.hd") ||
                            str.contains("audio/vnd.dts.hd;profile=lbr")) {
                            SDKLog.info("DTSUtil", "[isSupportDTSDecoderInternel] dtsc support: $str")
                            supportDTSDecoderInternel = true
                        }
                    }
                }
            }
        }
        SDKLog.info("DTSUtil", "[isSupportDTSDecoderInternel] support: mUseDTSXFormat=$isUsingDtsxFormat ret=$supportDTSDecoderInternel" )
        return supportDTSDecoderInternel
    }

    /**
     * Save the support level for the current format
     */
    private fun saveSupportLevel(level: Int) {
        // Must run before isUsingDtsxFormat changes again, or the level lands under the other
        // format's key; apply() updates memory at once and writes to disk later.
        if(sharedPreferences == null) {
            sharedPreferences = UtilContext.getApp().getSharedPreferences("dts", Context.MODE_PRIVATE)
        }
        if (isUsingDtsxFormat) {
            sharedPreferences!!.edit().putInt("KEY_DEVICE_SUPPORT_DTSX", level).apply()
        } else {
            sharedPreferences!!.edit().putInt("KEY_DEVICE_SUPPORT_DTS", level).apply()
        }
    }

    /**
     * Perform an actual DTS decoding test to verify if the current format is fully supported
     * @return true if actual DTS decoding is successful, false otherwise
     */
    private fun testActualDTSDecode(): Boolean {
        // Try to decode using the current format
        val playbackResult = testDTSDecodeInternal(if (isUsingDtsxFormat) "test_dtsx.mp4" else "test_dtsc.mp4")
        
        // If DTSX decoding failed and we were using DTSX format, fallback to DTSC
        if (isUsingDtsxFormat && !playbackResult) {
            // The DTSC file is played and the flag is cleared, so the caller saves this result
            // under the DTS key and in MDTSLevel. Example: the DTS:X test times out, DTSC passes,
            // the method returns true and level 1 is stored as standard DTS.
            val fallbackResult = testDTSDecodeInternal("test_dtsc.mp4")
            isUsingDtsxFormat = false
            return fallbackResult
        }
        
        return playbackResult
    }

    /**
     * 测试文件
     *
     * @param name 文件名
     * @return true:ok false:error
     */
    private fun testDTSDecodeInternal(name: String): Boolean {
        var cacheDir = UtilContext.getApp().cacheDir.absolutePath
        // Appends a separator so the name can be concatenated into a valid path.
        if (!cacheDir.endsWith(File.separator)) {
            cacheDir += File.separator
        }
        val testPath = File(cacheDir + name)
        var player: CommonPlayer? = null
        try {
            // 确保测试文件存在
            if (!testPath.exists()) {
                // Copied from assets only when missing; an existing cached file is reused as is.
                FileUtils.copyAssetToFile(UtilContext.getApp(), name, cacheDir + name)
            }
            
            // 使用CountDownLatch来等待播放完成
            val latch = CountDownLatch(1)
            // Written on the player's callback thread and read after the latch wait; countDown
            // happens-before the return from await, so the value is visible here.
            var playbackSuccess = false
            
            // 创建播放器
            player = CommonPlayer(null, null, true) { decoderRunnable, handler ->
                val thread = Thread(decoderRunnable, "decoder")
                // The player passes in its decoder runnable and an exception handler; they run on
                // a dedicated thread named "decoder".
                thread.uncaughtExceptionHandler = handler
                thread.priority = Thread.MAX_PRIORITY // need higher priority
                thread.start()
            }
            
            // 设置播放器监听器
            player.setPlayerListener(object : PlayerListenerCallback {
                // player was assigned before this listener was set, so the !! here cannot fail;
                // volume is zeroed so the test is inaudible.
                override fun onPrepared(mp: BaseMediaPlayer?) {
                    // 设置音量为0，不播放声音
                    player!!.setVolume(0f, 0f)
                    // 开始播放
                    player!!.start()
                }
                
                override fun onSeekComplete(mp: BaseMediaPlayer?, seekPosition: Int) {
                }
                
                override fun onCompletion(mp: BaseMediaPlayer) {
                    // A completion with playTime below 3000 still counts as a failure, so a
                    // decoder that stops early does not pass.
                    if (mp.playTime < 3000) {
                        SDKLog.info("DTSUtil", "[testDTSDecodeInternal] playback completed play time short")
                        playbackSuccess = false
                    } else {
                        SDKLog.info("DTSUtil", "[testDTSDecodeInternal] playback completed successfully")
                        playbackSuccess = true
                    }
                    // The latch starts at one, so whichever of completion or error fires first
                    // decides the result.
                    latch.countDown()
                }
                
                override fun onInfo(mp: BaseMediaPlayer?, info: Int) {
                }
                
                override fun onStateChanged(mp: BaseMediaPlayer?, state: Int) {
                }
                
                override fun onProgressUpdate(mp: BaseMediaPlayer?, progress: Int) {
                }
                
                override fun onError(mp: BaseMediaPlayer, what: Int, extra: Int, playTime: Int) {
                    SDKLog.error("DTSUtil", "[testDTSDecodeInternal] playback error: $what, $extra, $playTime")
                    playbackSuccess = false
                    latch.countDown()
                }
                
                override fun onBufferingUpdate(mp: BaseMediaPlayer?, percent: Int) {
                }
            })
            
            // 设置数据源并开始异步准备
            player.setDataSourcePath(testPath.absolutePath)
            // prepareAsync returns at once, and the wait below blocks this thread up to 10 seconds
            // per file, so init can block about 20 seconds when DTS:X falls back to DTSC.
            player.prepareAsync()
            
            // 等待播放完成，最多等待10秒
            val completed = latch.await(10, TimeUnit.SECONDS)
            if (!completed) {
                SDKLog.error("DTSUtil", "[testDTSDecodeInternal] playback timeout")
                return false
            }
            
            return playbackSuccess
        } catch (e: Exception) {
            SDKLog.errorWithThrowable("DTSUtil", "[testDTSDecodeInternal] ex", e)
            return false
        } finally {
            try {
                // Runs after success, timeout and exception alike; errors from release are
                // swallowed so they cannot change the result.
                player?.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Get the preferences instance for DTS settings
     * @return SharedPreferences instance
     */
    fun getPreferences(): SharedPreferences? {
        if(sharedPreferences == null) {
            sharedPreferences = UtilContext.getApp().getSharedPreferences("dts", Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    fun getVersionCode(context: Context): Int {
        var versionCode = 0
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = pInfo.versionCode
        } catch (e: Exception) {
            MLog.e("DTSUtil", e)
        }
        return versionCode
    }

    fun init(forceRefresh: Boolean) {
        // Leaves both levels as they were, which is -1 unless a setter ran.
        if (FORCE_ERROR_DISABLE) {
            MLog.i("DTSUtil", "[init] forceDisable")
            return
        }
        // With hardware decoding off, only the library load starts; the levels are not touched.
        if (!isDtsxHardwareDecode()) {
            loadDTSSoftwareDecoderSo()
            MLog.i("DTSUtil", "[init] not useDtsxHardwareDecoder")
            return
        }
        MLog.d("DTSUtil", "init forceRefresh = " + forceRefresh + ", is64:" + Utils.is64BitProcess() + " isPlayer:" + ProcessUtil.isPlayerProcess(UtilContext.getApp()))
        // Restored first so that savedSupportLevel reads the key of the format chosen last time.
        isUsingDtsxFormat = getPreferences()!!.getBoolean(KEY_LAST_CHECK_DTS_USE_X, false)
        val appContext: Context = UtilContext.getApp()
        val currentVersion: Int = getVersionCode(appContext)
        val currentTime: Long = Build.TIME
        // Despite its name, true means the cached result is still valid: same build time, same
        // version and no forced refresh. After a system update Build.TIME changes, so the value
        // becomes false and a rescan follows.
        val keepChecking: Boolean = getPreferences()!!.getLong(KEY_LAST_CHECK_DTS_BUILD_TIME, 0) == currentTime &&
                getPreferences()!!.getInt(KEY_LAST_CHECK_DTS_VERSION, 0) == currentVersion &&
                !forceRefresh

        // 读取上一次保存的level
        var level = 0
        var isSupport = false
        var isSupportDTS = false
        
        // A rescan runs when the cache is stale or no level was stored (-1).
        var supportLevel = savedSupportLevel
        
        // Only refresh if needed
        if (!keepChecking || supportLevel < 0) {
            // Perform the test
            isSupport = isSupportDTSDecoderInternel()
            if (!isSupport) {
                // Store level as 0 immediately if format is not supported
                level = 0
            } else {
                 // This may clear isUsingDtsxFormat, which is why the level is saved only
                 // afterwards.
                 isSupportDTS = testActualDTSDecode()
                // Level 1 requires both the codec scan and the playback test to pass; everything
                // else stores 0.
                if (isSupport && isSupportDTS) {
                    level = 1
                } else {
                    level = 0
                }
            }
            SDKLog.debug("DTSUtil", "first test, isSupportDTSDecoderInternel:" + isSupport + ", testActuralDTSDecode:" + isSupportDTS)
            // Save the result
            saveSupportLevel(level)
            supportLevel = level
        } else {
            SDKLog.debug("DTSUtil", "isSupportDTS:$supportLevel")
        }


        // Only the field for the final format is updated; the other keeps its earlier value.
        if (isUsingDtsxFormat) {
            SDKLog.debug("DTSUtil", "useDTSXFormat:" + supportLevel)
            setDtsxLevel(supportLevel) // Using DTSX format, store in mDTSXLevel
        } else {
            SDKLog.debug("DTSUtil", "not useDTSCFormat:$supportLevel")
            setDtsLevel(supportLevel) // Using standard DTS format, store in mDTSLevel
        }
        // Save current state
        getPreferences()!!.edit().putBoolean(KEY_LAST_CHECK_DTS_USE_X, isUsingDtsxFormat).apply()
        // With the format saved above, recording the build time and version makes the next init
        // with matching values reuse the stored level.
        getPreferences()!!.edit().putLong(KEY_LAST_CHECK_DTS_BUILD_TIME, currentTime).apply()
        getPreferences()!!.edit().putInt(KEY_LAST_CHECK_DTS_VERSION, currentVersion).apply()
    }

    fun isSupportDTS(): Boolean {
        return MDTSLevel > 0
    }

    /**
     * In DTS:X mode this reads MDTSXLevel through isSupportDTSC; otherwise it reads MDTSLevel.
     */
    fun isSupportDTSCurrentFormat(): Boolean {
        return if (isUsingDtsxFormat) {
            isSupportDTSC()
        } else {
            isSupportDTS()
        }
    }

    fun isSupportDTSC(): Boolean {
        return MDTSXLevel > 0
    }

    /**
     * The optional lambda is wrapped so it receives true or false once the load finishes.
     */
    fun loadDTSSoftwareDecoderSo(callback: ((Boolean) -> Unit)? = null) {
        SoLibraryManager.loadAndDownloadLibrary(
            "DTSPlaybackSDK",
            DTSSoLoadCallback(callback)
        )
    }

    /**
     * Affects only later init calls; levels already set are kept.
     */
    fun setForceDisable(enable: Boolean) {
        FORCE_ERROR_DISABLE = enable
    }

    /**
     * Whether DTSX hardware decoding is enabled
     */
    fun isDtsxHardwareDecode(): Boolean {
        // Defaults to false, so without the flag init takes the software path.
        return MMKVSP.getBoolean("KEY_DTSX_HARDWARE_DECODE", false)
    }
}
