/*
 * Copies a player-side session record into the OpenAPI SDK's session model, one field at a time.
 * The copy creates a fresh SessionProxyInfo and reads each value from the receiver. Any field of
 * SessionProxyInfo without a line here keeps the value a new instance starts with. A field added
 * to both classes is carried over only once a line for it is added.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo
import com.tencent.qqmusicsdk.protocol.SessionInfo

/**
 * 将[SessionInfo]转换为OpenAPI SDK中的[SessionProxyInfo]，与 SessionProxyInfo.toSessionInfo 相反
 */
fun SessionInfo.toSessionProxyInfo(): SessionProxyInfo {
    // Inside apply, an unqualified name resolves to the new SessionProxyInfo first, so every
    // source value is read through this@toSessionProxyInfo. Writing just "wns = wns" would assign
    // the target's field to itself and leave the session's value uncopied.
    return SessionProxyInfo().apply {
        wns = this@toSessionProxyInfo.wns
        wnsRetry = this@toSessionProxyInfo.wnsRetry
        uid = this@toSessionProxyInfo.uid
        sid = this@toSessionProxyInfo.sid
        openUdid2 = this@toSessionProxyInfo.openUdid2
        imageDownloadHost = this@toSessionProxyInfo.imageDownloadHost
        audioDownloadHost = this@toSessionProxyInfo.audioDownloadHost
        updateType = this@toSessionProxyInfo.updateType
        updateInfo = this@toSessionProxyInfo.updateInfo
        updateUrl = this@toSessionProxyInfo.updateUrl
        voiceSearchHttpUrl = this@toSessionProxyInfo.voiceSearchHttpUrl
        voiceSearchTcpUrl = this@toSessionProxyInfo.voiceSearchTcpUrl
        voiceSearchLogUrl = this@toSessionProxyInfo.voiceSearchLogUrl
        monthPay = this@toSessionProxyInfo.monthPay
        pushFlag = this@toSessionProxyInfo.pushFlag
        isNetworkVelocityReportFlag = this@toSessionProxyInfo.isNetworkVelocityReportFlag
        isCanDownload128 = this@toSessionProxyInfo.isCanDownload128
        isCanDownload320 = this@toSessionProxyInfo.isCanDownload320
        isCanDownloadSoso = this@toSessionProxyInfo.isCanDownloadSoso
        latestplaynum = this@toSessionProxyInfo.latestplaynum
        viplatestplaynum = this@toSessionProxyInfo.viplatestplaynum
        isAutoDownloadState = this@toSessionProxyInfo.isAutoDownloadState
        // The vKey accessors are called as methods because Kotlin only turns get/set methods into
        // properties when the letter after get or set is not lowercase, so getvKey and setvKey do
        // not map to a vKey property.
        setvKey(this@toSessionProxyInfo.getvKey())
        shareToplst = this@toSessionProxyInfo.shareToplst
        advertFlag = this@toSessionProxyInfo.advertFlag
        shareSinger = this@toSessionProxyInfo.shareSinger
        shareAlbum = this@toSessionProxyInfo.shareAlbum
        shareTheme = this@toSessionProxyInfo.shareTheme
        shareMV = this@toSessionProxyInfo.shareMV
        shareTaoge = this@toSessionProxyInfo.shareTaoge
        shareSong = this@toSessionProxyInfo.shareSong
        shareSongNew = this@toSessionProxyInfo.shareSongNew
        buluoUrl = this@toSessionProxyInfo.buluoUrl
        dtsUrl = this@toSessionProxyInfo.dtsUrl
        dtsVer = this@toSessionProxyInfo.dtsVer
        dtsMd5 = this@toSessionProxyInfo.dtsMd5
        dtsSize = this@toSessionProxyInfo.dtsSize
        fingerPrintMatch = this@toSessionProxyInfo.fingerPrintMatch
        reScanTime = this@toSessionProxyInfo.reScanTime
        reWriteSongInfo = this@toSessionProxyInfo.reWriteSongInfo
        cmax = this@toSessionProxyInfo.cmax
        gmax = this@toSessionProxyInfo.gmax
        smax = this@toSessionProxyInfo.smax
        pneed = this@toSessionProxyInfo.pneed
        timeSlice = this@toSessionProxyInfo.timeSlice
        secondSliceTime = this@toSessionProxyInfo.secondSliceTime
        intervalRefreshMVTab = this@toSessionProxyInfo.intervalRefreshMVTab
        cacheSongSmallNum = this@toSessionProxyInfo.cacheSongSmallNum
        cacheSongNormalNum = this@toSessionProxyInfo.cacheSongNormalNum
        // The cache counts for small, normal and large songs are copied one by one like every
        // other field, with no checks or conversions on the way.
        cacheSongLargeNum = this@toSessionProxyInfo.cacheSongLargeNum
    }
}
