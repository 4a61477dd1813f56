/*
 * Holds application-level P2P settings that Gson fills from JSON, with each field bound to a key
 * by SerializedName. Because the class has a no-arg constructor, Gson runs the field initializers
 * first, so any key missing from the JSON keeps the default shown here. Nearly every getter first
 * tests a bit of SwordSwitches.switches7; when the bit is set and SwordProxy reports isSupported,
 * the getter returns the proxy's result, and otherwise it returns the stored field. Collection
 * getters hand back the stored list itself, so a caller that mutates it changes this config.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList

class P2PApplicationConfigJson() {

    @SerializedName("canDownloadUseP2PCache")
    private var canDownloadUseP2PCache: Boolean = false

    @SerializedName("enableP2POfflineSongDownload")
    private var enableP2POfflineSongDownload: Boolean = false

    @SerializedName("percent")
    private var percent: Int = 0

    /**
     * Both offline download values default to 0 when their keys are absent.
     */
    @SerializedName("offlineDownloadLimitSpeedBase")
    private var offlineDownloadLimitSpeedBase: Int = 0

    @SerializedName("offlineDownloadSpeedAdjustInterval")
    private var offlineDownloadSpeedAdjustInterval: Int = 0

    @SerializedName("p2pLittleFileDurationThrMs")
    private var p2pLittleFileDurationThrMs: Long = 0

    @SerializedName("tailNumbers")
    private var tailNumbers: ArrayList<Long> = arrayListOf()

    /**
     * Defaults to 6 when the JSON lacks "logLevel".
     */
    @SerializedName("logLevel")
    private var logLevel: Int = 6

    /**
     * Two separate lists for Wifi and non-Wifi, each empty when its key is absent.
     */
    @SerializedName("preloadTimeSettingsWifi")
    private var preloadTimeSettingsWifi: ArrayList<PreloadTimeSetting> = arrayListOf()

    @SerializedName("preloadTimeSettingsNotWifi")
    private var preloadTimeSettingsNotWifi: ArrayList<PreloadTimeSetting> = arrayListOf()

    /**
     * Defaults to -1 when "p2pPlayErrorThr" is absent, as does maxSecondBufferTime below.
     */
    @SerializedName("p2pPlayErrorThr")
    private var p2pPlayErrorThr: Int = -1

    @SerializedName("pushNetworkEventToTP")
    private var pushNetworkEventToTP: Boolean = false

    @SerializedName("preloadNextNextSong")
    private var preloadNextNextSong: Boolean = false

    /**
     * Defaults to 5, the same default as secondBufferWaitSecond.
     */
    @SerializedName("compP2PCacheStartPlaySecond")
    private var compP2PCacheStartPlaySecond: Int = 5

    @SerializedName("secondBufferWaitSecond")
    private var secondBufferWaitSecond: Int = 5

    @SerializedName("maxSecondBufferTime")
    private var maxSecondBufferTime: Int = -1

    /**
     * Starts as a fresh TP2PConfig, so getTp2pConfig returns a non-null object when the JSON has
     * no "tp2pConfig" key.
     */
    @SerializedName("tp2pConfig")
    private var tp2pConfig: TP2PConfig = TP2PConfig()

    @SerializedName("p2pBanList")
    private var p2pBanList: ArrayList<String> = arrayListOf()

    @SerializedName("preloadNext2Song")
    private var preloadNext2Song: Boolean = false

    @SerializedName("bitrateP2PBanList")
    private var bitrateP2PBanList: ArrayList<Int> = arrayListOf()

    /**
     * Defaults to 1024 when the key is absent.
     */
    @SerializedName("maxStorageSizeMB")
    private var maxStorageSizeMB: Int = 1024

    /**
     * The Kotlin name differs from the JSON key: this field is filled from
     * "firstBufferWaitThreshold" and defaults to 20000, so changing the SerializedName value
     * changes which key is read.
     */
    @SerializedName("firstBufferWaitThreshold")
    private var firstPieceWaitThreshold: Int = 20000

    /**
     * Returns the stored list of Int entries from "bitrateP2PBanList"; it is empty, not null, when
     * the key was absent.
     */
    fun getBitrateP2PBanList(): ArrayList<Int> {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[162].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68501);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as ArrayList<Int>;
            }
        }
        return bitrateP2PBanList;
    }

    /**
     * The gate is bit 4 of switches7[159]; e.g. a byte of 16 gives 16 shr 4 = 1, and 1 and 1 = 1,
     * so the proxy is tried.
     */
    fun getCompP2PCacheStartPlaySecond(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[159].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68477);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return compP2PCacheStartPlaySecond;
    }

    /**
     * Reads the value stored under "firstBufferWaitThreshold", 20000 by default.
     */
    fun getFirstPieceWaitThreshold(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[163].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68507);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return firstPieceWaitThreshold;
    }

    /**
     * Falls back to the field, which is 6 unless the JSON set it.
     */
    fun getLogLevel(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[158].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68469);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return logLevel;
    }

    /**
     * Tests bit 0 with no shift: any odd value in switches7[160] routes this getter to the proxy,
     * e.g. 3 and 1 = 1.
     */
    fun getMaxSecondBufferTime(): Int {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[160].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68481);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return maxSecondBufferTime;
    }

    /**
     * Byte 161 gates three getters on separate bits: 0 here, 2 for
     * getOfflineDownloadSpeedAdjustInterval and 4 for getP2pLittleFileDurationThrMs.
     */
    fun getOfflineDownloadLimitSpeedBase(): Int {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[161].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68489);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return offlineDownloadLimitSpeedBase;
    }

    fun getOfflineDownloadSpeedAdjustInterval(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[161].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68491);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return offlineDownloadSpeedAdjustInterval;
    }

    /**
     * Returns the live ban list that P2PConfig.isBanned scans case-insensitively; it is empty when
     * "p2pBanList" was absent.
     */
    fun getP2pBanList(): ArrayList<String> {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[162].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68499);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as ArrayList<String>;
            }
        }
        return p2pBanList;
    }

    /**
     * Returns a Long, unlike the other numeric getters here, and the proxy result is cast to Long
     * to match.
     */
    fun getP2pLittleFileDurationThrMs(): Long {
        val switches4: ByteArray? = SwordSwitches.switches7;
        if (switches4 != null && (switches4[161].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68493);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Long;
            }
        }
        return p2pLittleFileDurationThrMs;
    }

    /**
     * Returns -1 unless the JSON supplied "p2pPlayErrorThr".
     */
    fun getP2pPlayErrorThr(): Int {
        val switches5: ByteArray? = SwordSwitches.switches7;
        if (switches5 != null && (switches5[159].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68475);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return p2pPlayErrorThr;
    }

    /**
     * Returns 0 when "percent" is absent; the class applies no range check, so values outside
     * 0..100 pass through.
     */
    fun getPercent(): Int {
        val switches5: ByteArray? = SwordSwitches.switches7;
        if (switches5 != null && (switches5[158].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68467);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return percent;
    }

    /**
     * isPreloadNext2Song and isPreloadNextNextSong read different keys ("preloadNext2Song" and
     * "preloadNextNextSong") and each defaults to false on its own.
     */
    fun isPreloadNext2Song(): Boolean {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[162].toInt() shr 6 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68503);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        return preloadNext2Song;
    }

    fun isPreloadNextNextSong(): Boolean {
        val switches3: ByteArray? = SwordSwitches.switches7;
        if (switches3 != null && (switches3[160].toInt() shr 4 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68485);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        return preloadNextNextSong;
    }

    /**
     * Returns the list parsed from "preloadTimeSettingsNotWifi", which is kept separate from the
     * Wifi list below.
     */
    fun getPreloadTimeSettingsNotWifi(): ArrayList<PreloadTimeSetting> {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[159].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68473);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as ArrayList<PreloadTimeSetting>;
            }
        }
        return preloadTimeSettingsNotWifi;
    }

    fun getPreloadTimeSettingsWifi(): ArrayList<PreloadTimeSetting> {
        val switches6: ByteArray? = SwordSwitches.switches7;
        if (switches6 != null && (switches6[158].toInt() shr 6 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68471);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as ArrayList<PreloadTimeSetting>;
            }
        }
        return preloadTimeSettingsWifi;
    }

    /**
     * Returns false unless the JSON set "pushNetworkEventToTP" to true.
     */
    fun isPushNetworkEventToTP(): Boolean {
        val switches: ByteArray? = SwordSwitches.switches7;
        if (switches != null && (switches[160].toInt() shr 2 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68483);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Boolean;
            }
        }
        return pushNetworkEventToTP;
    }

    /**
     * Returns 5 unless the JSON supplied "secondBufferWaitSecond".
     */
    fun getSecondBufferWaitSecond(): Int {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[159].toInt() shr 6 and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68479);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as Int;
            }
        }
        return secondBufferWaitSecond;
    }

    /**
     * Uses bit 0 of switches7[158]; bits 2, 4 and 6 of the same byte gate getPercent, getLogLevel
     * and getPreloadTimeSettingsWifi.
     */
    fun getTailNumbers(): ArrayList<Long> {
        val switches2: ByteArray? = SwordSwitches.switches7;
        if (switches2 != null && (switches2[158].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68465);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as ArrayList<Long>;
            }
        }
        return tailNumbers;
    }

    /**
     * Returns the parsed TP2PConfig, or the instance created at construction when the key was
     * absent.
     */
    fun getTp2pConfig(): TP2PConfig {
        val switches7: ByteArray? = SwordSwitches.switches7;
        if (switches7 != null && (switches7[162].toInt() and 1) > 0) {
            val swordTestProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 68497);
            if (swordTestProxy.isSupported) {
                return swordTestProxy.result as TP2PConfig;
            }
        }
        return tp2pConfig;
    }

    /**
     * Reads the field directly with no SwordSwitches check, so the proxy can never replace this
     * value.
     */
    fun getMaxStorageSizeMB(): Int = maxStorageSizeMB
}
