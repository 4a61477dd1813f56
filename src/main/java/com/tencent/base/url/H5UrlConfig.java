package com.tencent.base.url;

import com.tencent.qqmusiccommon.appConfig.QQMusicConfig;

/**
 * The addresses of the web pages that the pad's main screen shows as its music hall and MV hall
 * tabs, as the application's config keeps them.
 */
public class H5UrlConfig {

    public static String getMusicHallUrl() {
        return QQMusicConfig.URL_MUSIC_HALL;
    }

    public static String getMvHallUrl() {
        return QQMusicConfig.URL_MV_HALL;
    }
}
