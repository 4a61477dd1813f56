/*
 * Turns one multi-module response into four home-screen config objects: page, song-list area,
 * banner and feed. parse looks up each module/method key in resp.items, maps its JSON to
 * QQMusicCarConfigDataGson and stamps the result via success. When the item or its mapping is
 * missing, parse builds a placeholder with customCode -100 and empty module and method instead.
 * The four read-only properties return what parse stored, and deleteRecommend swaps only the feed
 * config for an empty one marked successful. Every method first checks a bit in
 * SwordSwitches.switches2 and may hand control to SwordProxy.
 */
package com.tencent.qqmusiccar.v2.model.recommend

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseMultiRepo
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo
import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.util.GsonHelper

class RecommendRespWrapper : QQMusicCarBaseMultiRepo() {
    /**
     * All four fields stay null until parse runs (or, for the feed, deleteRecommend), so the
     * getters return null before then.
     */
    private var mFeedAreaConfig: QQMusicCarConfigDataGson? = null
    private var mSongListAreaConfig: QQMusicCarConfigDataGson? = null
    private var mPageConfig: QQMusicCarConfigDataGson? = null
    private var mBannerConfig: QQMusicCarConfigDataGson? = null

    /**
     * Marks a parsed config as successful: code 0, message "success", the module and method it
     * came from, and a wall-clock timestamp from currentTimeMillis. The placeholders in parse use
     * elapsedRealtime instead, so timestamps from the two paths are not on the same clock.
     */
    private fun success(configData: QQMusicCarBaseRepo, module: String, method: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1092].toInt() shr 1 and 1) > 0) {
            val __swordPI = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(configData, module, method), this, 19938,
            )
            if (__swordPI.isSupported) return
        }
        configData.customCode = 0
        configData.customErrorMsg = "success"
        configData.customTimestamp = System.currentTimeMillis()
        configData.module = module
        configData.method = method
    }

    /**
     * Replaces only mFeedAreaConfig with an object built from empty and zero constructor arguments
     * and flagged code 0 and "success". Unlike success, it sets no timestamp, module or method.
     * The page, banner and song-list configs are left as they were.
     */
    fun deleteRecommend() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1092].toInt() shr 2 and 1) > 0) {
            val __swordPI = SwordProxy.proxyOneArg(null, this, 19939)
            if (__swordPI.isSupported) return
        }
        val recommendAreaRespGson = QQMusicCarConfigDataGson("", 0, "", ArrayList(), 0L)
        recommendAreaRespGson.customCode = 0
        recommendAreaRespGson.customErrorMsg = "success"
        mFeedAreaConfig = recommendAreaRespGson
    }

    /**
     * Each of these getters returns the field last written by parse (or by deleteRecommend for the
     * feed), unless its own switch bit is set and SwordProxy supplies a result.
     */
    val bannerConfig: QQMusicCarConfigDataGson?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1091].toInt() shr 6 and 1) > 0) {
                val __swordPI = SwordProxy.proxyOneArg(null, this, 19935)
                if (__swordPI.isSupported) {
                    return __swordPI.result as QQMusicCarConfigDataGson?
                }
            }
            return mBannerConfig
        }

    val feedAreaConfig: QQMusicCarConfigDataGson?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1091].toInt() shr 7 and 1) > 0) {
                val __swordPI = SwordProxy.proxyOneArg(null, this, 19936)
                if (__swordPI.isSupported) {
                    return __swordPI.result as QQMusicCarConfigDataGson?
                }
            }
            return mFeedAreaConfig
        }

    val pageConfig: QQMusicCarConfigDataGson?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1091].toInt() shr 4 and 1) > 0) {
                val __swordPI = SwordProxy.proxyOneArg(null, this, 19933)
                if (__swordPI.isSupported) {
                    return __swordPI.result as QQMusicCarConfigDataGson?
                }
            }
            return mPageConfig
        }

    val songListAreaConfig: QQMusicCarConfigDataGson?
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1091].toInt() shr 5 and 1) > 0) {
                val __swordPI = SwordProxy.proxyOneArg(null, this, 19934)
                if (__swordPI.isSupported) {
                    return __swordPI.result as QQMusicCarConfigDataGson?
                }
            }
            return mSongListAreaConfig
        }

    override fun parse(resp: ModuleResp) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1092].toInt() and 1) > 0) {
            val __swordPI = SwordProxy.proxyOneArg(resp, this, 19937)
            if (__swordPI.isSupported) return
        }
        // Logs the whole response, serialized to a string, before any field is read.
        MLog.d("RecommendRespWrapper", "[parse] resp: " + GsonHelper.safeObjectToString(resp))

        //首页UI配置
        val pageConfigItem = resp.items[ModuleRequestHelper.joinModuleAndMethod("music.qqmusicCar.HomePageSvr", "GetConf")]
        // A missing key makes pageConfigItem null and passes null jsonData here. Any null result
        // from this call, whatever the cause, sends control to the placeholder branch.
        var pageConfig = GsonHelper.safeFromJsonElement(
            pageConfigItem?.jsonData,
            QQMusicCarConfigDataGson::class.java,
        )
        if (pageConfig != null) {
            success(pageConfig, "music.qqmusicCar.HomePageSvr", "GetConf")
        } else {
            // The placeholder is built from an empty JSON object and marked with customCode -100
            // and "null data". Its timestamp is time since boot, not wall-clock time.
            val errorConfig = GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
            pageConfig = errorConfig
        }
        // This runs on every parse, so an earlier page config is overwritten even when this
        // response lacked the item.
        this.mPageConfig = pageConfig

        //歌单配置
        val songListAreaConfigItem = resp.items[ModuleRequestHelper.joinModuleAndMethod("music.qqmusicCar.RecommendSvr", "GetAlgorithmPlConf")]
        // Same parse-or-placeholder steps as the page config, keyed by
        // RecommendSvr/GetAlgorithmPlConf.
        var songListAreaConfig = GsonHelper.safeFromJsonElement(
            songListAreaConfigItem?.jsonData,
            QQMusicCarConfigDataGson::class.java,
        )
        if (songListAreaConfig != null) {
            success(songListAreaConfig, "music.qqmusicCar.RecommendSvr", "GetAlgorithmPlConf")
        } else {
            val errorConfig = GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
            songListAreaConfig = errorConfig
        }
        this.mSongListAreaConfig = songListAreaConfig

        //轮播配置
        val bannerAreaConfigItem = resp.items[ModuleRequestHelper.joinModuleAndMethod("music.qqmusicCar.McBannerSvr", "GetRecommendBanner")]
        // Same steps for the banner, keyed by McBannerSvr/GetRecommendBanner.
        var bannerConfig = GsonHelper.safeFromJsonElement(
            bannerAreaConfigItem?.jsonData,
            QQMusicCarConfigDataGson::class.java,
        )
        if (bannerConfig != null) {
            success(bannerConfig, "music.qqmusicCar.McBannerSvr", "GetRecommendBanner")
        } else {
            val errorConfig = GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
            bannerConfig = errorConfig
        }
        this.mBannerConfig = bannerConfig

        //流配置
        val feedAreaConfigItem = resp.items[ModuleRequestHelper.joinModuleAndMethod("music.qqmusicCar.RecommendSvr", "GetFeed")]
        // The feed is handled last. A later deleteRecommend call replaces only this field until
        // the next parse.
        var feedAreaConfig = GsonHelper.safeFromJsonElement(
            feedAreaConfigItem?.jsonData,
            QQMusicCarConfigDataGson::class.java,
        )
        if (feedAreaConfig != null) {
            success(feedAreaConfig, "music.qqmusicCar.RecommendSvr", "GetFeed")
        } else {
            val errorConfig = GsonHelper.fromJson("{}", QQMusicCarConfigDataGson::class.java).apply {
                customCode = -100
                customErrorMsg = "null data"
                customTimestamp = SystemClock.elapsedRealtime()
                module = ""
                method = ""
            }
            feedAreaConfig = errorConfig
        }
        this.mFeedAreaConfig = feedAreaConfig
    }
}
