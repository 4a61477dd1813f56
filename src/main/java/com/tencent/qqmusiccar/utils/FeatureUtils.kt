/*
 * Answers per-channel questions about layout insets, memory limits, update policy, animations and
 * debug modes, mostly by asking Util4Car which car channel or brand the build runs under. Every
 * member begins with the same guard: if its bit in SwordSwitches.switches3 is set and SwordProxy
 * says the call is supported, the proxied value or side effect replaces the body. Layout results
 * chain together: getDisplayRect picks carRect on supported channels and insetRect otherwise.
 * insetRect itself prefers a rect set through setCustomRect until clearCustomRect removes it. A
 * few mutable fields hold state the getters read: the custom rect, the test proxy debug and forced
 * flags, and whether privacy consent has been seen.
 */
package com.tencent.qqmusiccar.utils

import android.graphics.Rect
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.config.FileConfig
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.UnitedConfig
import java.io.File
import kotlin.math.abs

object FeatureUtils {
    private const val TAG = "FeatureUtils"

    private val viewportsByChannel = mapOf<String, ViewportSize>()
    /**
     * Viewport overrides keyed by device model, consulted before the channel map in getViewport;
     * it holds one model, mapped to a 1316 by 985 viewport.
     */
    private val viewportsByPrivacyKey = mapOf("msmnile_gvmq for arm64" to ViewportSize(1316, 985))

    private var categoryMap = mutableMapOf("Radio" to listOf("有声电台"))

    /**
     * Read once when the object is first used, from whether that file exists on external storage;
     * setTestProxyDebug can overwrite it later.
     */
    private var testProxyDebug = File("/sdcard/qqmusiccar/test_proxy.debug").exists()
    /**
     * Only isForcedFlag reads it and only setForcedFlag writes it here.
     */
    private var forcedFlag = false
    /**
     * Becomes true the first time getViewport sees privacy agreed and then stays true, so the
     * consent check is not repeated.
     */
    private var privacyChecked = false

    /**
     * When non-null, returned by insetRect ahead of every channel rule.
     */
    private var customRect: Rect? = null

    /**
     * The rect replaces the channel insets for all channels until clearCustomRect runs.
     */
    fun setCustomRect(left: Int, top: Int, right: Int, bottom: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[140].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(left, top, right, bottom), this, 23528).isSupported
        ) {
            return
        }
        customRect = Rect(left, top, right, bottom)
    }

    fun setTestProxyDebug(testProxyDebug: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[140].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(testProxyDebug, this, 23522).isSupported
        ) {
            return
        }
        this.testProxyDebug = testProxyDebug
    }

    fun isForcedFlag(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[140].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23523)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return this.forcedFlag
    }

    fun setForcedFlag(forcedFlag: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[140].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyOneArg(forcedFlag, this, 23524).isSupported
        ) {
            return
        }
        this.forcedFlag = forcedFlag
    }

    /**
     * True when either of the two channel brand values reported by Util4Car is a pad channel.
     */
    @JvmStatic
    fun isCarPlatform(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[139].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23518)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return (Util4Car.isPadChannel(Util4Car.channelBrand)
                || Util4Car.isPadChannel(Util4Car.channelBrandMos4))
    }

    /**
     * 329 dp converted to pixels on supported channels and null elsewhere; the pixel count depends
     * on the display density.
     */
    val carLayoutSize: Int?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[141].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23535)
                if (result.isSupported) {
                    return result.result as Int?
                }
            }
            return if (Util4Car.isSupportedChannel()) {
                329.dpToPxInt()
            } else null
        }

    /**
     * Insets around the content area, checked in this order: a custom rect, then the 10049422
     * rules that depend on window mode and content width, then a fixed top inset of 80 for
     * 10049431, then an adjusted carRect for other supported channels, and null for the rest.
     */
    @JvmStatic
    val insetRect: Rect?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[141].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 23530)
                if (result.isSupported) {
                    return result.result as Rect?
                }
            }
            customRect?.let {
                return it
            }
            if (Util4Car.isChannel10049422()) {
                // Example: in multi-window with a content width of 1200, the first test passes and
                // the result is a top inset of 91. Full-screen with a width of 1400 fails the >
                // 1400 test and gives left 64, top 61.
                val contentWidth =
                    QQMusicUIConfig.getContentWidth()
                return if (QQMusicUIConfig.isMultiWindow()) {
                    if (contentWidth > 1000)
                        Rect(0, 91, 0, 0)
                    else
                        Rect(0, 61, 0, 0)
                } else
                    if (contentWidth > 1400)
                        Rect(96, 91, 0, 0)
                    else
                        Rect(64, 61, 0, 0)
            } else if (Util4Car.isChannel10049431()) {
                return Rect(0, 80, 0, 0)
            } else if (Util4Car.isSupportedChannel()) {
                // carRect builds a new Rect on each call, so changing its fields here does not
                // change what carRect returns later.
                val carRect = carRect
                if (carRect != null) {

                    // For 10049419 the right edge of 995 is cleared and top and bottom are set,
                    // giving (125, 54, 0, 45). 10049420 keeps its other values and gets right 32,
                    // giving (32, 30, 32, 30). 10049421 passes through unchanged.
                    if (Util4Car.isChannel10049419()) {
                        carRect.right = 0
                        carRect.top = 54
                        carRect.bottom = 45
                    } else if (Util4Car.isChannel10049420()) {
                        carRect.right = 32
                    }
                }
                return carRect
            } else {
                return null
            }
        }

    /**
     * Fixed rects for three channels and null for all others; getDisplayRect returns it unchanged,
     * while insetRect adjusts two of them.
     */
    val carRect: Rect?
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[141].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23532)
                if (result.isSupported) {
                    return result.result as Rect?
                }
            }

            if (Util4Car.isChannel10049421()) {
                return Rect(435, 0, 447, 0)

            } else if (Util4Car.isChannel10049419()) {

                return Rect(125, 0, 995, 0)
            } else if (Util4Car.isChannel10049420()) {

                return Rect(32, 30, 312, 30)
            } else {
                return null
            }
        }

    fun clearCustomRect() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[141].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 23529).isSupported
        ) {
            return
        }
        customRect = null
    }

    /**
     * Zero unless the proxy supplies a value.
     */
    val layoutOffset: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[138].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23505)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 0
        }

    /**
     * Supported channels get carRect directly, which skips both the custom rect and insetRect's
     * per-channel changes; other channels get insetRect.
     */
    @JvmStatic
    fun getDisplayRect(): Rect? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[141].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23531)
            if (result.isSupported) {
                return result.result as Rect?
            }
        }
        if (Util4Car.isSupportedChannel()) {
            return carRect
        } else {
            return insetRect
        }
    }

    /**
     * Returns 4096 (2048 * 2) on 10049422 and 10049431, and 200 on 10029727 when songs are stored
     * inside the app's data directory. Otherwise it returns the caller's default widened to Long,
     * in whatever unit the caller uses.
     */
    fun getMemoryLimit(defaultLimit: Int): Long {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[137].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(defaultLimit, this, 23498)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        if (Util4Car.isChannel10049422() || Util4Car.isChannel10049431()) {

            return (2048 * 2).toLong()
        } else if (Util4Car.isChannel10029727() && isSongPathInternal()) {

            return (100 * 2).toLong()
        } else {
            return defaultLimit.toLong()
        }
    }

    /**
     * Byte counts: 2048 MiB (2,147,483,648) on 10049422 and 10049431, 7 GiB on the 10049410
     * channel, 700 MiB (734,003,200) on 10029725 with internal song storage, and 40 MiB
     * (41,943,040) otherwise.
     */
    val maxMemory: Long
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[137].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23497)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            if (Util4Car.isChannel10049422() || Util4Car.isChannel10049431()) {

                return 2048L * 1024 * 1024
            } else if (Util4Car.matchesChannel(Util4Car.channelId10049410)) {

                // The Long literal matters here: 7 * 1024 * 1024 * 1024 is 7,516,192,768, above
                // Int.MAX_VALUE.
                return 7L * 1024 * 1024 * 1024
            } else if (Util4Car.isChannel10029725() && isSongPathInternal()) {
                return 350L * 2 * 1024 * 1024
            } else {
                // Computed as Int and then widened; 41,943,040 fits within Int.
                return (20 * 2 * 1024 * 1024).toLong()
            }
        }

    /**
     * True when the default song path contains the parent of the app's files directory, which is
     * the app's private data directory; false when that parent is null.
     */
    fun isSongPathInternal(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[137].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23499)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val filesDir: File? = MusicApplication.getContext().filesDir.getParentFile()
        var contains = false
        if (filesDir != null) {
            contains = FileConfig.getDefaultSongPath().contains(filesDir.toString())
        }

        return contains
    }

    /**
     * False unless the proxy supplies a value.
     */
    @JvmStatic
    fun isDisabledFeature(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[140].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23527)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return false
    }

    /**
     * Same brand check as isNotLegacy, with the opposite result.
     */
    val isLegacyDeviceFlag: Boolean

        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[136].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23496)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return Util4Car.isSupportedBrand()
        }

    /**
     * True only in the test environment reported by QQMusicConfig.
     */
    val isPlatformConfigured: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[142].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23543)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return QQMusicConfig.isTestEnvironment()
        }

    val isNotLegacy: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[141].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23533)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return !Util4Car.isSupportedBrand()
        }

    /**
     * Looks up a fixed viewport first by device model, then by channel id, and returns null when
     * neither map has an entry.
     */
    @JvmStatic
    fun getViewport(): ViewportSize? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[142].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23537)
            if (result.isSupported) {
                return result.result as ViewportSize?
            }
        }
        // Before privacy has been agreed the device model is not read; once agreement is seen,
        // privacyChecked skips the check on later calls.
        val privacyKey = if (!privacyChecked && !ImportantPreferences.isPrivacyAgreed()) {
            ""
        } else {
            privacyChecked = true
            PrivacyInfoUtils.instance.model
        }

        if (viewportsByPrivacyKey.containsKey(privacyKey)) {
            return viewportsByPrivacyKey.get(privacyKey)
        } else {
            var channel = ChannelConfig.getChannelId()
            if (viewportsByChannel.containsKey(channel)) {
                return viewportsByChannel.get(channel)
            }
        }
        return null
    }

    /**
     * True when the channel is one of the eight listed here, or when the server config has loaded
     * and marks this as a no-update channel. Before the config loads, only the channel list
     * counts.
     */
    fun isUpdateForbidden(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[136].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23492)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val channelsValue = Util4Car.isChannel10029725() || Util4Car.isChannel10029727()
                || Util4Car.isChannel10030838() || Util4Car.isChannel10032762()
                || Util4Car.matchesChannel(Util4Car.channelId10049409)
                || Util4Car.matchesChannel(Util4Car.channelId10049410)
                || Util4Car.matchesChannel(Util4Car.channelId10049411)
                || Util4Car.matchesChannel(Util4Car.channelId10049418)
        var serverValue = (UnitedConfig.isConfigLoaded() && UnitedConfig.isNoUpdateChannel())
        MLog.d(
            TAG,
            "isUpdateForbidden? " + "server " + serverValue + " channel " + channelsValue
        )
        return channelsValue || serverValue
    }

    /**
     * Width the channel's insets take from the content area: the left and right insets of
     * [insetRect] together; null when there are no insets.
     */
    @JvmStatic
    fun getContentWidthOffset(): Int? = insetRect?.let { it.left + it.right }

    /**
     * In multi-window on 10049422, returns the screen width minus the content width when positive,
     * for example 1920 - 1280 = 640. Otherwise it returns null, including when the two widths are
     * equal.
     */
    fun getExtraHeight(): Int? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[141].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23534)
            if (result.isSupported) {
                return result.result as Int?
            }
        }
        if (QQMusicUIConfig.isMultiWindow() && Util4Car.isChannel10049422()) {
            var extraHeight = QQMusicUIConfig.getScreenWidth() - QQMusicUIConfig.getContentWidth()
            if (extraHeight > 0) {
                return extraHeight
            }
        }
        return null
    }

    /**
     * On 10049431 a change counts only if the width differs or the height moves by more than 100,
     * so going from 720 to 790 at the same width is not a change. Every other channel treats any
     * call as a change, even when the sizes are equal.
     */
    fun isViewportChanged(lastViewportSize: ViewportSize, newViewportSize: ViewportSize): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[142].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(lastViewportSize, newViewportSize), this, 23541)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (Util4Car.isChannel10049431()) {
            return lastViewportSize.width != newViewportSize.width || abs(
                lastViewportSize.height - newViewportSize.height
            ) > 100
        } else {
            return true
        }
    }

    /**
     * 150 on 10049431 and -1 on all other channels.
     */
    val refreshRate: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[142].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23540)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            if (Util4Car.isChannel10049431()) {
                return 150
            } else {
                return -1
            }
        }

    /**
     * True for a pad channel of the joint-venture brand, or when Util4Car.isBrandIds5 holds.
     */
    @JvmStatic
    val isRestrictedPlatform: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[139].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 23519)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return Util4Car.isPadChannel(Util4Car.channelBrandJointVenture)
                    || Util4Car.isBrandIds5()
        }

    /**
     * True only when activation enabled debug mode and the test proxy debug flag is also set.
     */
    @JvmStatic
    val isTvDebugEnabled: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[140].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 23525)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            if (TvPreferences.getInstance().isDebugModeFromActivation) {
                return testProxyDebug
            } else {
                return false
            }
        }

    /**
     * Returns the flag alone, without the activation check that isTvDebugEnabled adds.
     */
    val isTestProxyDebug: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[140].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23521)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }

            return testProxyDebug
        }

    /**
     * Translucent bars force false. Otherwise the result is true only when the global animation
     * setting is on and the device supports animation, which is the inverse of
     * isAnimationDisabled.
     */
    fun shouldDisableSharedElementAnimation(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[142].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23544)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (isTranslucentBars) {
            MLog.i(TAG, "disableSharedElementAnimation isTranslucentBars")
            return false
        }
        return TvPreferences.getInstance().isGlobalAnimation()
                && ThirdManagerProxy.isAnimationSupported()
    }

    /**
     * A stored KEY_TRANSLUCENT_BARS value wins; without one, the device default from
     * ThirdManagerProxy is used.
     */
    val isTranslucentBars: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[142].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 23542)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            val simpleMMKV =
                SimpleMMKV
            if (simpleMMKV.mmkv.containsKey("KEY_TRANSLUCENT_BARS")) {
                return simpleMMKV.mmkv.getBoolean(
                    "KEY_TRANSLUCENT_BARS",
                    ThirdManagerProxy.isTranslucentDefault()
                )
            }
            return ThirdManagerProxy.isTranslucentDefault()
        }

    // Only queries the channel checks; the result is always false
    @JvmStatic
    @get:JvmName("probeCarState")
    val probeCarState: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[139].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 23520)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            if (!Util4Car.isChannel10049431()) {
                Util4Car.isChannel10049422()
            }
            return false
        }

    /**
     * True on a supported brand, or when TV debug mode is on as isTvDebugEnabled defines it.
     */
    @JvmStatic
    val isTvOrCar: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[140].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, null, 23526)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return Util4Car.isSupportedBrand() || isTvDebugEnabled
        }

    /**
     * Whether view animations (fades of the player's bubbles and the like) are to be skipped: the
     * global animation switch of the settings is off, or the device does not allow it.
     */
    @JvmStatic
    fun isAnimationDisabled(): Boolean = !TvPreferences.getInstance().isGlobalAnimation
            || !ThirdManagerProxy.isAnimationSupported()

    // Setting rows a channel leaves out of the old settings pages (true hides the row).

    /** The "always keep the latest version" row means nothing where this channel may not update. */
    fun isKeepNewSettingHidden(): Boolean = isUpdateForbidden()

    /**
     * These rows and the exit entry below are shown on every channel: each returns false.
     */
    fun isStatusBarSettingHidden(): Boolean = false

    fun isDeskLyricsSettingHidden(): Boolean = false

    fun isLaunchWhenBootSettingHidden(): Boolean = false

    fun isBackgroundSongNameSettingHidden(): Boolean = false

    fun isPlayOnLaunchSettingHidden(): Boolean = false

    /** The "exit" entry of the mine page's more actions. */
    fun isExitHidden(): Boolean = false
}
