/*
 * Copies an OpenAPI SDK session-proxy object onto the player protocol's session type. It creates a
 * fresh SessionInfo and assigns each listed property from the receiver to the property of the same
 * name. Nothing is validated, converted or defaulted along the way. Whatever value the source
 * carries, including null where the property types allow it, lands unchanged in the result.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo
import com.tencent.qqmusicsdk.protocol.SessionInfo

/**
 * 将OpenAPI SDK中的[SessionProxyInfo]转换为[SessionInfo]
 */
fun SessionProxyInfo.toSessionInfo(): SessionInfo {
    // Inside apply, the new SessionInfo is the implicit receiver, so each bare name on the left is
    // its property. The labelled this@toSessionInfo names the source object instead; without the
    // label, both sides of each line would resolve to the new object.
    return SessionInfo().apply {
        wns = this@toSessionInfo.wns
        wnsRetry = this@toSessionInfo.wnsRetry
        uid = this@toSessionInfo.uid
        sid = this@toSessionInfo.sid
        openUdid2 = this@toSessionInfo.openUdid2
        imageDownloadHost = this@toSessionInfo.imageDownloadHost
        audioDownloadHost = this@toSessionInfo.audioDownloadHost
        updateType = this@toSessionInfo.updateType
        updateInfo = this@toSessionInfo.updateInfo
        updateUrl = this@toSessionInfo.updateUrl
        voiceSearchHttpUrl = this@toSessionInfo.voiceSearchHttpUrl
        voiceSearchTcpUrl = this@toSessionInfo.voiceSearchTcpUrl
        voiceSearchLogUrl = this@toSessionInfo.voiceSearchLogUrl
        monthPay = this@toSessionInfo.monthPay
        pushFlag = this@toSessionInfo.pushFlag
        isNetworkVelocityReportFlag = this@toSessionInfo.isNetworkVelocityReportFlag
        isCanDownload128 = this@toSessionInfo.isCanDownload128
        isCanDownload320 = this@toSessionInfo.isCanDownload320
        isCanDownloadSoso = this@toSessionInfo.isCanDownloadSoso
        latestplaynum = this@toSessionInfo.latestplaynum
        viplatestplaynum = this@toSessionInfo.viplatestplaynum
        isAutoDownloadState = this@toSessionInfo.isAutoDownloadState
        // The vKey value travels through its explicit getter and setter methods rather than
        // property syntax, but it is still a one-to-one assignment like the lines around it.
        setvKey(this@toSessionInfo.getvKey())
        shareToplst = this@toSessionInfo.shareToplst
        advertFlag = this@toSessionInfo.advertFlag
        shareSinger = this@toSessionInfo.shareSinger
        shareAlbum = this@toSessionInfo.shareAlbum
        shareTheme = this@toSessionInfo.shareTheme
        shareMV = this@toSessionInfo.shareMV
        shareToplst = this@toSessionInfo.shareToplst
        shareTaoge = this@toSessionInfo.shareTaoge
        shareSong = this@toSessionInfo.shareSong
        shareSongNew = this@toSessionInfo.shareSongNew
        buluoUrl = this@toSessionInfo.buluoUrl
        dtsUrl = this@toSessionInfo.dtsUrl
        dtsVer = this@toSessionInfo.dtsVer
        dtsMd5 = this@toSessionInfo.dtsMd5
        dtsSize = this@toSessionInfo.dtsSize
        fingerPrintMatch = this@toSessionInfo.fingerPrintMatch
        reScanTime = this@toSessionInfo.reScanTime
        reWriteSongInfo = this@toSessionInfo.reWriteSongInfo
        // The limits, time slices, refresh interval and cache counts below are passed through as
        // they are, so their units and ranges are whatever the source object uses.
        cmax = this@toSessionInfo.cmax
        gmax = this@toSessionInfo.gmax
        smax = this@toSessionInfo.smax
        pneed = this@toSessionInfo.pneed
        timeSlice = this@toSessionInfo.timeSlice
        secondSliceTime = this@toSessionInfo.secondSliceTime
        intervalRefreshMVTab = this@toSessionInfo.intervalRefreshMVTab
        cacheSongSmallNum = this@toSessionInfo.cacheSongSmallNum
        cacheSongNormalNum = this@toSessionInfo.cacheSongNormalNum
        cacheSongLargeNum = this@toSessionInfo.cacheSongLargeNum
    }
}
