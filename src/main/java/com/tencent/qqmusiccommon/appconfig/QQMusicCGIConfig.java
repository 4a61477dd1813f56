package com.tencent.qqmusiccommon.appconfig;

/**
 * 列出所有本地写和全局用到的Cgi
 */
public class QQMusicCGIConfig {

    /**
     * Holds no WNS URL, so this Cgi is built through the single-argument path.
     */
    public static final Cgi statTj = new Cgi("stat6.media.example/android/fcgi-bin/imusic_tj");
    /**
     * car path list
     */
    public static final Cgi carMusics = new Cgi("car.media.example/cgi-bin/musics.fcg", "car.media.example/cgi-bin/musics.fcg").setHostType(0);

    /**
     * car path write
     */
    public static final Cgi carMusicw = new Cgi("car.media.example/cgi-bin/musicw.fcg", "car.media.example/cgi-bin/musicw.fcg").setHostType(0);

    public static final Cgi carMusicu = new Cgi("car.media.example/cgi-bin/musicu.fcg", "car.media.example/cgi-bin/musicu.fcg").setHostType(0);

    public static final Cgi playerStat = new Cgi("stat.pc.media.example/fcgi-bin/player_stat.fcg", "stat.pc.media.example/fcgi-bin/player_stat.fcg");
    public static final Cgi sessionGet = new Cgi("base.media.example/fcgi-bin/getsession", "c6.media.example/base/fcgi-bin/getsession");
    /**
     * The double slash in the path is kept as written, because only a scheme is added in front.
     */
    public static final Cgi picHall = new Cgi("hall.media.example/fcgi-bin/fcg_imusic_get_pic.fcg", "c6.media.example//musichall/fcgi-bin/fcg_imusic_get_pic.fcg");
    public static final Cgi statTj3g = new Cgi("stat.3g.media.example/fcgi-bin/imusic_tj", "stat.3g.media.example/fcgi-bin/imusic_tj");
    public static final Cgi statImpStat = new Cgi("stat.3g.media.example/fcgi-bin/fcg_mobile_imp_stat.fcg", "stat.3g.media.example/fcgi-bin/fcg_mobile_imp_stat.fcg");
    public static final Cgi statCommonStat = new Cgi("stat.3g.media.example/fcgi-bin/mobile_common_stat.fcg", "stat.3g.media.example/fcgi-bin/mobile_common_stat.fcg");
    public static final Cgi upgrade = new Cgi("upgrade.media.example/fcgi-bin/fcg_unite_update", "c6.media.example/upgrade/fcgi-bin/fcg_unite_update");
    public static final Cgi uploadImage = new Cgi("s.plcloud.media.example/fcgi-bin/fcg_term_upload_image.fcg", "c6.media.example/splcloud/fcgi-bin/fcg_term_upload_image.fcg");
    public static final Cgi downloadInfoRpt = new Cgi("base.media.example/fcgi-bin/fcg_music_downloadinfo_rpt.fcg", "c6.media.example/base/fcgi-bin/fcg_music_downloadinfo_rpt.fcg");

    /**
     * local match
     */
    public static final Cgi localMatch = new Cgi("lyric.media.example/fcgi-bin/fcg_local_match_new", "c6.media.example/lyric/fcgi-bin/fcg_local_match_new");

    /**
     * audio fingerprint
     */
    /** The lyric search (by song id, or by file name, folder and duration). */
    public static final Cgi LYRIC_SEARCH_URL = new Cgi("lyric.media.example/fcgi-bin/3g_lyric", "c6.media.example/lyric/fcgi-bin/3g_lyric");
    public static final Cgi audioFingerprint = new Cgi("lyric.media.example/fcgi-bin/audio_fingerprint_new", "c6.media.example/lyric/fcgi-bin/audio_fingerprint_new");
    public static final Cgi deviceRegister = new Cgi("base.media.example/fcgi-bin/wns_device_register.fcg", "c6.media.example/base/fcgi-bin/wns_device_register.fcg");

    /**
     * red dota
     */
    public static final Cgi redDota = new Cgi("tips.3g.media.example/fcgi-bin/fcg_music_red_dota.fcg", "c6.media.example/tips/fcgi-bin/fcg_music_red_dota.fcg");
    public static final Cgi log3gRpt = new Cgi("c6.media.example/3gmusic/fcgi-bin/3g_log_rpt");
    /**
     * The empty WNS URL takes the same path as the single-argument constructor.
     */
    public static final Cgi luaScripts = new Cgi("", "c6.media.example/musichall/fcgi-bin/fcg_iphone_lua_scripts.fcg");
    /**
     * Already carries a scheme and has no WNS URL, so it is stored without change.
     */
    public static final Cgi sdkStat = new Cgi("https://stat.media.example/sdk/fcgi-bin/sdk.fcg");

    /**
     * Address of the tech report lists (TechReporter; the answer is {"code":0}): the common
     * statistics CGI. With viaWns false the Cgi carries only its http address.
     */
    public static Cgi getNewReportUrl(boolean viaWns) {
        return viaWns ? statCommonStat : new Cgi(statCommonStat.getHttpUrl());
    }

    /**
     * Address of the QPlay device authentication CGI: a renderer's MID, DID, seed and code go
     * there, and an answer with code 0 means the device may play.
     */
    public static String getQPlayAuthUrl() {
        return new Cgi("base.media.example/fcgi-bin/fcg_qplay_auth.fcg").getHttpUrl();
    }

    /**
     * Address of the CGI that answers the play times of the songs whose ids the request lists.
     */
    public static String getQuerySongDurCgiUrl() {
        return new Cgi("base.media.example/fcgi-bin/fcg_query_song_duration.fcg").getHttpUrl();
    }
}
