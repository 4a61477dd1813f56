package com.tencent.qqmusiccommon.config;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;

/**
 * The addresses of the pad's music hall requests and of the pages it opens (radio, top list,
 * hall detail, topic, operation), read as ServerUrls's are: from the CGI the car's settings give for its
 * legacy requests.
 */
public final class DebugServerConfig {

    private static final ServerUrls.Url SERVER = new ServerUrls.Url(null);

    private DebugServerConfig() {
    }

    public static String getServerUrl() {
        return SERVER.getUrl();
    }

    public static String getRecommendUrl() {
        return SERVER.getUrl();
    }

    public static String getSongListSquareUrl() {
        return SERVER.getUrl();
    }

    public static String getCategoryTagUrl() {
        return SERVER.getUrl();
    }

    public static String getAssortmentListUrl() {
        return SERVER.getUrl();
    }

    public static String getRadioListUrl() {
        return ServerUrls.radioListConfig.getUrl();
    }

    public static String getRankListUrl() {
        return ServerUrls.RANK.getUrl();
    }

    public static String getRadioServer() {
        return ServerUrls.RADIO.getUrl();
    }

    public static String getRadioRequestUrl() {
        return ServerUrls.RADIO.getUrl();
    }

    public static String getLiveRadioServer() {
        return ServerUrls.RADIO.getUrl();
    }

    public static String getHallDetailServer() {
        return SERVER.getUrl();
    }

    public static String getTopicServer() {
        return SERVER.getUrl();
    }

    public static String getOperationUrl() {
        return SERVER.getUrl();
    }

    /** The key an album's page is opened by: the album's id, as the push messages give it. */
    public static String getAlbumMid(long albumId) {
        return String.valueOf(albumId);
    }
}
