package com.tencent.qqmusiccommon.appconfig;

/**
 * Server addresses of the pad's song-radio, recommendation, ticket and profile requests, read
 * as AppConfig3's are: from the CGI the car's settings give for its legacy requests.
 */
public final class UrlConfig {

    private UrlConfig() {
    }

    public static final AppConfig3.Url SINGLE_SONG_RADIO = new AppConfig3.Url(null);
    public static final AppConfig3.Url SINGLE_SONG_RADIO_REPORT = new AppConfig3.Url(null);
    public static final AppConfig3.Url RECOMMEND_SONG_LIST = new AppConfig3.Url(null);
    public static final AppConfig3.Url TICKET_ICON = new AppConfig3.Url(null);
    public static final AppConfig3.Url formeCgi = new AppConfig3.Url(null);
    public static final AppConfig3.Url PROFILE_URL = AppConfig3.PROFILE_HOME_CGI;
}
