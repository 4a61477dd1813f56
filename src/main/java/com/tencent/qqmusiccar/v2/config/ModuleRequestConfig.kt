package com.tencent.qqmusiccar.v2.config

/**
 * Marker objects with no members, usable as distinct request-module identities.
 */
object ModuleRequestConfig {

    /** E-key validation of encrypted song urls; its module and method are read from settings. */
    object CgiGetEVkey {
        val module: String = System.getProperty("qqmusiccar.cgi.evkey.module", "")
        val method: String = System.getProperty("qqmusiccar.cgi.evkey.method", "CgiGetEVkey")
    }

    /** Vkey (play and download urls) of iot devices; its module and method are read from settings. */
    object IoTGetVkey {
        val module: String = System.getProperty("qqmusiccar.cgi.iotvkey.module", "")
        val method: String = System.getProperty("qqmusiccar.cgi.iotvkey.method", "IoTGetVkey")
    }

    object VkeyInfoSvr

    object SendCarADToMobile

    object UniteConfig

    object AdConfig

    object BlockConfig

    object JoinVipGuideConfig

    object YoungMode

    object RecommendSvr

    object FestivalSkinConfig

    object RecentPlaySyncSvr

    object MusicHallSingerList

    object PageStyleSettingSvr

    object AlbumServer

    object LongRadioHomePageServer

    object LongRadioModuleContent

    object LongRadioSvr

    object FreeListenServer

    object LongToShort

    object HomePageSvr

    object HiFiConfig

    object WnsMsgSvr

    object McBannerSvr

    object LongRadioRank

    object VipTipsSvr

    object OpenIDAuth

    /**
     * GetMvUrls of music.stream.MvUrlProxy: the request key under which the wanted video format
     * (0 mp4, 1 hls) is sent.
     */
    object GetVideoUrls {
        val videoFormatKey = "videoformat"
    }

    object Log

    object UnifiedHomePageSrv

    object ThirdPartyAccountSvr

    /** Song detail (track info) by song ids and types. */
    object TrackInfo {
        val module: String = "track_info.UniformRuleCtrlServer"
        val method: String = "GetTrackInfo"
    }
}
