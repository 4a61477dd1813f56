package com.tencent.qqmusiccommon.appconfig;

import com.lordaren.cyclone.Cyclone;

/**
 * The server addresses of the pad's requests (XML bodies posted with RequestMsg or the requests'
 * own url fields). They are read from the app's CGI settings when asked for: the session from the
 * common session CGI, the others from the CGI the car's settings give for its legacy requests
 * (Cyclone's musics cgi, which the cgi server setting replaces).
 */
public final class ServerUrls {

    private ServerUrls() {
    }

    /**
     * One address; its names are those the pad's callers use for it. With no Cgi of its own it is
     * the car's legacy CGI.
     */
    public static final class Url {
        private final Cgi cgi;

        public Url(Cgi cgi) {
            this.cgi = cgi;
        }

        private Cgi cgi() {
            return cgi != null ? cgi : Cyclone.config.musicsCgi;
        }

        public String getUrl() {
            return cgi().getUrl();
        }

        public String getWnsUrl() {
            return cgi().getWnsUrl();
        }

        public String getServer() {
            return getUrl();
        }

        public String getValue() {
            return getUrl();
        }

        public String value() {
            return getUrl();
        }
    }

    private static Url server() {
        return new Url(null);
    }

    public static final Url SESSION_CGI = new Url(QQMusicCGIConfig.sessionGet);
    public static final Url SEARCH_CGI = server();
    public static final Url SMART_SEARCH = server();
    public static final Url MV_URL_CGI = server();
    public static final Url SONG_INFO_URL = server();
    public static final Url SONG_INFO_QUERY_URL = server();
    public static final Url songControlQuery = server();
    /** The song download report (DownloadRptSender): may the song be downloaded. */
    public static final Url DOWNLOAD_RPT = server();
    public static final Url USER_PROFILE_CGI = server();
    public static final Url PROFILE_HOME_CGI = server();
    public static final Url MUSIC_CIRCLE_NEW_MSG_URL = server();
    public static final Url EXPAND_SHARE_ITEMS_URL = server();
    /** The pad's song and web page shares to Qzone and the weibos (wxapi.ShareManager). */
    public static final Url SHARE_URL = server();
    /** The pad's settings advertisement (business.ad.AdManager). */
    public static final Url AD_URL = server();
    public static final Url GENE_HOME = server();
    public static final Url folderSongList = server();
    public static final Url singerDetail = server();
    public static final Url singerSongsCgi = server();
    public static final Url RADIO = server();
    public static final Url RADIO_URL = RADIO;
    public static final Url RADIO_CGI = RADIO;
    public static final Url radio = RADIO;
    public static final Url radioUrl = RADIO;
    public static final Url radioConfig = RADIO;
    public static final Url radioListConfig = server();
    public static final Url RANK = server();
    public static final Url RANK_URL = RANK;
    public static final Url rank = RANK;
    public static final Url rankUrl = RANK;
    public static final Url rankConfig = RANK;
    public static final Url MV_THEME = server();
    public static final Url MV_THEME_URL = MV_THEME;
    public static final Url mvTheme = MV_THEME;
    public static final Url mvThemeConfig = MV_THEME;
    public static final Url MV_SCENE_CGI = MV_THEME;
}
