/*
 * Answers audio-capability questions for the player: whether the Sony 360 Reality Audio service is
 * enabled and bound, and whether the current output route supports multichannel playback through
 * android.media.audiofx.MiEffectUtils, which is loaded by name. Every method and getter first
 * checks a bit in SwordSwitches.switches6. If that bit is set and SwordProxy reports the call as
 * supported, it returns the proxy's result instead of running its own body. isXiaoMiSpecialHT
 * combines the other checks and picks the headset or speaker probe from the current route.
 * initSonyIaConfig writes, and sonyIaServiceStatus reads, the private mIsBindServiceSuccess field
 * of the SonyIaConfigManager singleton.
 */
package com.tencent.qqmusicsdk.player.mediaplayer

import android.content.Context
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ReflectUtils
import com.tencent.qqmusic.mediaplayer.codec.extradecoder.SonyIaConfigManager
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import com.tencent.qqmusicsdk.player.listener.BluetoothListener
import com.tencent.qqmusicsdk.protocol.AudioConfig
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object IAHelper {
    private val TAG: String = "IAHelper"
    /**
     * Returns whatever the special-need implementation's isInnovationProcess reports, not a
     * headset check, and stays false if that lookup throws. Only isXiaoMiSpecialHT calls it, and
     * only after the headset multichannel probe has returned true.
     */
    private fun isHeadSetXiaomiByMMA(): Boolean {
        val switches6: ByteArray? = SwordSwitches.switches6
        if (switches6 != null && (switches6[1129].toInt() shr 5 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 65038)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        var isInnovation: Boolean = false
        try {
            isInnovation = QQPlayerServiceNew.getSpecialNeedImpl().isInnovationProcess()
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadSetXiaomiByMMA")
            MLog.i(TAG, e.toString())
        }
        MLog.i(TAG, "isHeadSetXiaomiByMMA " + isInnovation)
        return isInnovation
    }

    /**
     * SonyRA功能是否启用
     * @return true 启用
     * false 关闭
     */
    val sonyIaServiceStatus: Boolean
        get() {
            val switches6: ByteArray? = SwordSwitches.switches6
            if (switches6 != null && (switches6[1129].toInt() shr 6 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 65039)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // The 360RA config is checked first, so the reflective read below only runs when the
            // feature is on; when it is off the answer is false whatever the manager's state.
            if (!AudioConfig.enable360RA()) {
                return false
            }
            try {
                // Reads the manager's private mIsBindServiceSuccess through ReflectUtils. A
                // missing field, a null value or a non-Boolean value throws, is logged, and falls
                // through to false.
                return (ReflectUtils.on(SonyIaConfigManager.getInstance()).field("mIsBindServiceSuccess").get() as Boolean)
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "getSonyIaServiceStatus")
                MLog.e(TAG, "SonyIaConfigManager IsBindServiceSuccess exception", e)
            }
            return false
        }

    /**
     * Returns early when 360RA is disabled or sonyIaServiceStatus already reads true. Otherwise it
     * calls initConfig and then forces the bind flag to true, so later status reads and calls see
     * it as done.
     */
    fun initSonyIaConfig(context: Context) {
        val switches6: ByteArray? = SwordSwitches.switches6
        if (switches6 != null && (switches6[1130].toInt() and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(context, this, 65041)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        if (!AudioConfig.enable360RA()) {
            return
        }
        // sonyIaServiceStatus re-checks enable360RA and then reads the same flag this method
        // writes below; true ends the call here.
        if (sonyIaServiceStatus) {
            MLog.d(TAG, "SonyIaConfigManager already initConfig, return")
            return
        }
        MLog.d(TAG, "SonyIaConfigManager initConfig in Player Process: " + ProcessUtil.isPlayerProcess(context))
        SonyIaConfigManager.getInstance().initConfig(context)
        try {
            // The flag is written right after initConfig returns, so later sonyIaServiceStatus
            // reads return true while 360RA stays enabled. If this write throws, the failure is
            // only logged and the next call runs initConfig again.
            ReflectUtils.on(SonyIaConfigManager.getInstance())
                    .set("mIsBindServiceSuccess", true)
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "initSonyIaConfig")
            MLog.e(TAG, "SonyIaConfigManager force set IsBindServiceSuccess exception", e)
        }
    }

    //只用来判断耳机-反射例外
    val isHeadsetMultiChannelSupport: Boolean

        get() {
            val switches6: ByteArray? = SwordSwitches.switches6
            if (switches6 != null && (switches6[1126].toInt() shr 3 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 65012)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // Starts as false, and every catch below leaves it that way, so a device without
            // MiEffectUtils or this method answers false.
            var isHeadsetMultiChannelSupport: Boolean = false
            try {
                // Looks up the class at run time and calls its no-argument method. The return is
                // cast to Boolean, and a null or non-Boolean result lands in the final catch.
                val cls: Class<*> = Class.forName("android.media.audiofx.MiEffectUtils")
                val method: Method = cls.getMethod("isHeadsetMultiChannelSupport")
                isHeadsetMultiChannelSupport = method.invoke(cls) as Boolean
            } catch (e: ClassNotFoundException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadsetMultiChannelSupport")
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadsetMultiChannelSupport")
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadsetMultiChannelSupport")
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadsetMultiChannelSupport")
                e.printStackTrace()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isHeadsetMultiChannelSupport")
                e.printStackTrace()
            }
            MLog.i(TAG, "isHeadsetMultiChannelSupport " + isHeadsetMultiChannelSupport)
            return isHeadsetMultiChannelSupport
        }

    //只用来判断外放-反射例外
    val isSpeakMultiChannelSupport: Boolean
        get() {
            val switches6: ByteArray? = SwordSwitches.switches6
            if (switches6 != null && (switches6[1124].toInt() shr 4 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64997)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            // Same reflective probe as the headset getter but for the speaker method; any failure,
            // including an absent class, yields false.
            var isSpeakMultiChannelSupport: Boolean = false
            try {
                val cls: Class<*> = Class.forName("android.media.audiofx.MiEffectUtils")
                val method: Method = cls.getMethod("isSpeakMultiChannelSupport")
                isSpeakMultiChannelSupport = method.invoke(cls) as Boolean
            } catch (e: ClassNotFoundException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isSpeakMultiChannelSupport")
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isSpeakMultiChannelSupport")
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isSpeakMultiChannelSupport")
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isSpeakMultiChannelSupport")
                e.printStackTrace()
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isSpeakMultiChannelSupport")
                e.printStackTrace()
            }
            MLog.i(TAG, "isSpeakMultiChannelSupport " + isSpeakMultiChannelSupport)
            return isSpeakMultiChannelSupport
        }

    //综合一下
    val isXiaoMiSpecialHT: Boolean
        get() {
            val switches6: ByteArray? = SwordSwitches.switches6
            if (switches6 != null && (switches6[1123].toInt() and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64985)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
            //是否是蓝牙或者耳机
            var isHeadSet: Boolean = false
            try {
                // True if a wired headset is plugged in, or Bluetooth reports an A2DP or
                // headset-profile connection, with evaluation stopping at the first true. If the
                // binder or listener throws, isHeadSet stays false and the speaker branch is
                // taken.
                isHeadSet =
                    QQPlayerServiceNew.getBinderInterface().isHeadsetPlugged() || BluetoothListener.getInstance().isA2dpConnected()
                            || BluetoothListener.getInstance().isHeadsetConnected()
                MLog.d(TAG, "isHeadSetOn:$isHeadSet")
            } catch (e: Exception) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/mediaplayer/IAHelper", "isXiaoMiSpecialHT")
                MLog.i(TAG, e.toString())
            }

            //耳机做判断，并且当前版本也支持
            //外放做判断，并且当前也是支持的
            return if (isHeadSet) (isHeadsetMultiChannelSupport && isHeadSetXiaomiByMMA()) else (isSpeakMultiChannelSupport)
        }
}
