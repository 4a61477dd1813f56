/*
 * Holds static URL constants for the privacy documents and several server endpoints. Each privacy
 * URL picks a test or a production value by QQMusicConfig.isTestEnvironment().
 */
package com.tencent.qqmusiccommon.appconfig;

import com.tencent.config.QQMusicConfig;

public class UrlConfig {
    /**
     * The environment check runs once, when the class is initialised, so a later change of
     * environment does not switch these values.
     */
    public static final String privacyPolicyUrl = QQMusicConfig.isTestEnvironment() ? "https://privacy.example/document/preview/c26430879b004591a399e8cb122d8ff1" : "https://privacy.example/document/preview/240edaf9672d4df0a7060a38fc91fa1d";
    public static final String privacyDetailUrl = QQMusicConfig.isTestEnvironment() ? "https://privacy.example/document/priview/980ad08a27f94c8da1337188cd6cf762" : "https://privacy.example/document/priview/38f4fa0e69954a27ae79a5b6e5f08576";
    public static final String privacySummaryUrl = QQMusicConfig.isTestEnvironment() ? "https://music.example/car/privacy_policy_summary/hd.html" : "https://music.example/car/privacy_policy_summary/index.html";

    /**
     * Server addresses of the pad's song-radio, recommendation, ticket and profile requests, read
     * as ServerUrls's are: from the CGI the car's settings give for its legacy requests.
     */
    public static final ServerUrls.Url SINGLE_SONG_RADIO = new ServerUrls.Url(null);
    /**
     * Built with a null argument, the same way as SINGLE_SONG_RADIO above.
     */
    public static final ServerUrls.Url SINGLE_SONG_RADIO_REPORT = new ServerUrls.Url(null);
    public static final ServerUrls.Url RECOMMEND_SONG_LIST = new ServerUrls.Url(null);
    public static final ServerUrls.Url TICKET_ICON = new ServerUrls.Url(null);
    public static final ServerUrls.Url formeCgi = new ServerUrls.Url(null);
    /**
     * Refers to the very same object as ServerUrls.PROFILE_HOME_CGI rather than a new Url.
     */
    public static final ServerUrls.Url PROFILE_URL = ServerUrls.PROFILE_HOME_CGI;
}
