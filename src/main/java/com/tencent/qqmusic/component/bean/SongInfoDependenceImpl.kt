/*
 * Supplies the song-info layer with its host-side hooks: loading extended song records from the
 * database, resolving cached file paths, media id checks, quality queries and building the set of
 * song-info plugins. Every method first tests one bit in SwordSwitches.switches1 and, when that
 * bit is set, hands the call to SwordProxy with a fixed numeric id. In most methods a supported
 * proxy result is returned instead of running the local logic. Some methods cast to the
 * player-process SongInfo and others to the open-API SongInfo, so callers must pass the matching
 * concrete type.
 */
package com.tencent.qqmusic.component.bean

import com.tencent.qqmusic.business.upgrade.QualityRange
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.componentframework.bean.SongInfoDependenceInterface
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.urlmanager.strategy.OggUrlStrategy
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.SongDBAdapter
import com.tencent.qqmusicplayerprocess.songinfo.ISongInfo
import com.tencent.qqmusicplayerprocess.songinfo.MidMediaCheck
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.tencent.qqmusicplayerprocess.songinfo.module.IExtendSong
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.ExtraInfoPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.FakeBpmPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.H5ImagePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.MatchReWritePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.NewStatusPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.PlayQualityPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.QAHPPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.QPlayRatePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.RecommendReasonTitlePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.ReplaceIdPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.RingIdPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongInfoPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.general.SearchSongPageIndexPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.DocIdPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.ExtendFilePathPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.PingpongPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.QuickMediaPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.processshare.TogetherAuthPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.HRDepthPlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.HRSampleRatePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.LastMatchTimePlugin
import com.tencent.qqmusicplayerprocess.songinfo.module.plugin.storable.TrackPositionPlugin

class SongInfoDependenceImpl : SongInfoDependenceInterface {
    override fun getExtendSong(id: Long): IExtendSong? {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        // The switch test reads one byte, shifts it and masks out a single bit. For example, if
        // byte 483 holds 0b0000_0100, then shr 2 gives 1 and and 1 gives 1, so the proxy is tried.
        // A null array skips proxying entirely.
        if (switches1 != null && (switches1[483].toInt() shr 2 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(id, this, 3867)
            // When the proxy reports the call as unsupported, execution falls through to the
            // database lookup below.
            if (result.isSupported) {
                return result.result as IExtendSong?
            }
        }
        // The default path reads the extended record for this id from SongDBAdapter, and a null
        // return means there is no record.
        return SongDBAdapter.getExtendSong(id)
    }

    override fun prepareSong(info: ISongInfo?) {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        // The proxy result is discarded and there is no local body, so without proxy handling the
        // call does nothing.
        if (switches1 != null && (switches1[484].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyOneArg(info, this, 3877)
        }
    }

    override fun isAvailable(): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[483].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3866)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Without proxy handling, the dependency always reports itself as available.
        return true
    }

    override fun getFilePath(info: ISongInfo?): String? {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[483].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 3870)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Only player-process SongInfo instances carry the key used for the cache lookup, so any
        // other implementation, or null, yields null.
        if (info !is SongInfo) {
            return null
        }
        // The path comes from the local song manager's music cache helper, looked up by the song's
        // key.
        return LocalSongManager.getInstance().getMusicCacheHelper().getFilePath(info.getKey())
    }

    override fun checkMediaMid(songInfo: ISongInfo, mid: String?) {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        // Here the proxy is invoked inside the condition itself. The && ensures proxyMoreArgs runs
        // only when the bit is set, and a supported result ends the method without running the
        // local check.
        if (switches1 != null && (switches1[485].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, mid), this, 3881).isSupported
        ) {
            return
        }
        // This cast throws ClassCastException if songInfo is some other ISongInfo implementation.
        MidMediaCheck.check(songInfo as SongInfo, mid)
    }

    override fun isSwitchEnabled(): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[484].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3873)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Defaults to false when the call is not proxied.
        return false
    }

    override fun isSupportedSong(info: ISongInfo?): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[484].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 3876)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Defaults to false whatever the song, unless the proxy answers.
        return false
    }

    override fun createPlugins(strategy: SegmentLock.LockStrategy<Long>): Array<Any> {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[483].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(strategy, this, 3865)
            if (result.isSupported) {
                // The proxy result must itself be an Array<Any>, and its element types are not
                // checked.
                @Suppress("UNCHECKED_CAST")
                return result.result as Array<Any>
            }
        }
        // A fresh array of 22 plugins is built on each call, and every plugin shares the single
        // lock strategy passed in. Callers receive them in this order, so adding or removing a
        // plugin changes that sequence.
        return arrayOf(
            FakeBpmPlugin(strategy),
            H5ImagePlugin(strategy),
            MatchReWritePlugin(strategy),
            PlayQualityPlugin(strategy),
            QAHPPlugin(strategy),
            QPlayRatePlugin(strategy),
            ReplaceIdPlugin(strategy),
            ExtendFilePathPlugin(strategy),
            DocIdPlugin(strategy),
            NewStatusPlugin(strategy),
            TrackPositionPlugin(strategy),
            ExtraInfoPlugin(strategy),
            HRSampleRatePlugin(strategy),
            HRDepthPlugin(strategy),
            LastMatchTimePlugin(strategy),
            RingIdPlugin(strategy),
            PingpongPlugin(strategy),
            SearchSongPageIndexPlugin(strategy),
            SearchSongInfoPlugin(strategy),
            QuickMediaPlugin(strategy),
            RecommendReasonTitlePlugin(strategy),
            TogetherAuthPlugin(strategy)
        )
    }

    override fun canSwitchQuality(info: ISongInfo?, quality: Int): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[484].toInt() shr 1 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(info, quality), this, 3874)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // This non-null cast throws for null or for an ISongInfo that is not the player-process
        // SongInfo.
        return OggUrlStrategy.canSwitch(info as SongInfo, quality)
    }

    override fun isDownloaded(info: ISongInfo?): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[483].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 3871)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Reports the song as not downloaded unless the proxy answers.
        return false
    }

    override fun getLocalQuality(info: ISongInfo?): Int {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[484].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 3878)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Quality is read from a QualityRange built on the open-API SongInfo. Any exception,
        // including a ClassCastException from a different ISongInfo type, is logged and turned
        // into quality 0.
        return try {
            QualityRange(info as com.tencent.qqmusic.openapisdk.model.SongInfo?).quality
        } catch (e: Exception) {
            MLog.e("SongInfoDependenceImpl", "getLocalQuality", e)
            0
        }
    }

    override fun isLocalSong(info: ISongInfo?): Boolean {
        // proxy dispatch
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[483].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(info, this, 3869)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Null gives false through the safe call. A non-null value of another ISongInfo type
        // throws ClassCastException here, because this cast is not inside a try.
        return (info as com.tencent.qqmusic.openapisdk.model.SongInfo?)?.isLocalSong == true
    }

}
