/*
 * Holds P2P download tuning values that Gson reads from JSON by the keys in each @SerializedName;
 * the Kotlin initialisers give the defaults for keys missing from the JSON. Fields are private
 * with no setters, so after construction only reflection such as deserialisation changes them.
 * Most getters first test a SwordSwitches.switches7 bit and, when it is set and SwordProxy reports
 * support, return the proxy's value instead of the field. isEnableBufferSizeLimit and
 * getDownloadP2PTimeOutMs read their fields directly.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.ArrayList

class TP2PConfig {
    /**
     * 是否启用P2P
     */
    @SerializedName("EnableP2P")
    private var _enableP2P: Boolean = true;

    /**
     * vod本地服务器读取超时毫秒
     */
    @SerializedName("localServerReadTimeOutMs")
    private var _localServerReadTimeOutMs: Int = 0;

    /**
     * 是否打印调试信息
     */
    @SerializedName("printDebugToInfo")
    private var _printDebugToInfo: Boolean = false;

    /**
     * Vod上报百分比
     */
    @SerializedName("VodUploadEnablePercent")
    private var _vodUploadEnablePercent: Int = 0;

    /**
     * 紧急播放最大时长
     */
    @SerializedName("FileVodEmergencyTimeMax")
    private var _fileVodEmergencyTimeMax: Int = 10;

    /**
     * 安全播放时长最大值
     */
    @SerializedName("FileVodSafePlayTimeMax")
    private var _fileVodSafePlayTimeMax: Int = 20;

    /**
     * 预缓冲时间判定P2P超时最小值
     */
    @SerializedName("PrepareP2PTimeoutMin")
    private var _prepareP2PTimeoutMin = 5;

    /**
     * 预缓冲下载大小最小值
     */
    @SerializedName("PrepareP2PDownloadSizeMin")
    private var _prepareP2PDownloadSizeMin = 6;

    /**
     * 预缓冲下载大小最大值
     */
    @SerializedName("PrepareP2PDownloadSizeMax")
    private var _prepareP2PDownloadSizeMax = 30;

    /**
     * 下载速度阀值配置
     */
    @SerializedName("downloadSpeedConfig")
    private var _downloadSpeedConfig: DownloadSpeedConfig? = null;

    /**
     * 下载最小平均速度KB/S
     */
    @SerializedName("DownloadAvgSpeedKB")
    private var _downloadAvgSpeedKB = 500;

    /**
     * pcdn上传百分比
     */
    @SerializedName("pcdnPercent")
    private var pcdnPercent: Int = 0;

    /**
     * 前置缓冲数据、时间表
     */
    @SerializedName("p2pPlayBufferTimes")
    private var _p2pPlayBufferTimes: ArrayList<P2PPlayBufferTime> = ArrayList();

    /**
     * 周末前置缓冲数据、时间表
     */
    @SerializedName("weekendP2PPlayBufferTimes")
    private var _weekendP2PPlayBufferTimes: ArrayList<P2PPlayBufferTime>? = ArrayList();

    /**
     * 下载任务超时的时间
     */
    @SerializedName("downloadTaskTimeoutMs")
    private var _downloadTaskTimeoutMs = 0;

    /**
     * 播放任务超时的时间
     */
    @SerializedName("playTaskTimeoutMs")
    private var _playTaskTimeoutMs = 0;

    /**
     * True 音视频在一个包里面传输，False 音视频分到两个包里传输
     */
    @SerializedName("mergeDataTransport")
    private var _mergeDataTransport = false;

    /**
     * 是否启用缓冲大小限制
     */
    @SerializedName("EnableBufferSizeLimit")
    private var enableBufferSizeLimit: Boolean = false;

    /**
     * Gson matches keys case-sensitively by default, so the JSON must use exactly this
     * capitalisation or the field stays 0.
     */
    @SerializedName("DownloadP2PTimeOutMs")
    private var downloadP2PTimeOutMs: Int = 0;

    /**
     * 是否允许更新播放位置
     */
    @SerializedName("enableUpdatePlayOffset")
    private var _enableUpdatePlayOffset: Boolean = true;

    /**
     * Defaults to 500 when absent; its key DownloadAvgSpeedKB differs in case from
     * SongRateSetting's downloadAvgSpeedKB, so the two values come from different JSON names.
     */
    fun getDownloadAvgSpeedKB(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[187].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68700);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _downloadAvgSpeedKB;
    }


    /**
     * Can return null: the field starts null and stays so unless downloadSpeedConfig is present in
     * the JSON, so callers must null-check.
     */
    fun getDownloadSpeedConfig(): DownloadSpeedConfig? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[189].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68718);
            if (result.isSupported) {
                return result.result as DownloadSpeedConfig?
            }
        }
        return _downloadSpeedConfig;
    }


    /**
     * Returns 0 when downloadTaskTimeoutMs is absent; no check here rejects negative values.
     */
    fun getDownloadTaskTimeoutMs(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[188].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68712);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _downloadTaskTimeoutMs;
    }


    /**
     * True by default, so P2P stays on unless the JSON sets EnableP2P to false.
     */
    fun getEnableP2P(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[185].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68682);
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return _enableP2P;
    }


    /**
     * Defaults to 10, below the safe-play default of 20, but parsed values are never compared with
     * each other, so JSON can invert that order.
     */
    fun getFileVodEmergencyTimeMax(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[185].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68686);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _fileVodEmergencyTimeMax;
    }


    fun getFileVodSafePlayTimeMax(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[185].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68688);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _fileVodSafePlayTimeMax;
    }


    /**
     * Returns 0 when localServerReadTimeOutMs is missing from the JSON.
     */
    fun getLocalServerReadTimeOutMs(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[188].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68710);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _localServerReadTimeOutMs;
    }


    /**
     * False by default, which selects the separate-packets mode described on the field.
     */
    fun getMergeDataTransport(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[187].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68702);
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return _mergeDataTransport;
    }


    /**
     * Starts as an empty list and returns the field itself, not a copy, so a caller that mutates
     * the result alters this config's table.
     */
    fun getP2pPlayBufferTimes(): ArrayList<P2PPlayBufferTime> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[187].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68704);
            if (result.isSupported) {
                return result.result as ArrayList<P2PPlayBufferTime>
            }
        }
        return _p2pPlayBufferTimes;
    }


    /**
     * Returns 0 when playTaskTimeoutMs is absent.
     */
    fun getPlayTaskTimeoutMs(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[189].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68714);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _playTaskTimeoutMs;
    }


    /**
     * Defaults to 30 against a minimum default of 6; nothing here orders or clamps the pair, so
     * JSON with min above max is returned unchanged.
     */
    fun getPrepareP2PDownloadSizeMax(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[186].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68694);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _prepareP2PDownloadSizeMax;
    }


    /**
     * Defaults to 6; see the maximum getter for how the pair is left unvalidated.
     */
    fun getPrepareP2PDownloadSizeMin(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[186].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68692);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _prepareP2PDownloadSizeMin;
    }


    /**
     * Defaults to 5 when PrepareP2PTimeoutMin is absent.
     */
    fun getPrepareP2PTimeoutMin(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[186].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68690);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _prepareP2PTimeoutMin;
    }


    /**
     * False unless the JSON sets printDebugToInfo.
     */
    fun getPrintDebugToInfo(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[188].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68708);
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return _printDebugToInfo;
    }


    /**
     * A plain Int defaulting to 0; no range check keeps it within 0..100.
     */
    fun getVodUploadEnablePercent(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[185].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68684);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return _vodUploadEnablePercent;
    }


    /**
     * Unlike the weekday table the type is nullable: it starts as an empty list, but JSON can set
     * it to null, so callers must handle both null and empty.
     */
    fun getWeekendP2PPlayBufferTimes(): ArrayList<P2PPlayBufferTime>? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[188].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68706);
            if (result.isSupported) {
                return result.result as ArrayList<P2PPlayBufferTime>?
            }
        }
        return _weekendP2PPlayBufferTimes;
    }

    /**
     * Defaults to true when enableUpdatePlayOffset is absent.
     */
    fun getEnableUpdatePlayOffset(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[189].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68720);
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return _enableUpdatePlayOffset;
    }

    /**
     * Reads the field directly with no switch or proxy check; false when EnableBufferSizeLimit is
     * absent.
     */
    fun isEnableBufferSizeLimit(): Boolean = enableBufferSizeLimit

    /**
     * Also skips the switch and proxy check, returning the parsed value or 0.
     */
    fun getDownloadP2PTimeOutMs(): Int = downloadP2PTimeOutMs
}
