package com.tencent.qqmusiccommon.appconfig.url;

import com.tencent.qqmusiccommon.appconfig.AppConfig3;

/**
 * The address of the pad's push registration, read as AppConfig3's are: from the CGI the car's
 * settings give for its legacy requests.
 */
public final class ServerUrlConfig {

    private static final AppConfig3.Url SERVER = new AppConfig3.Url(null);

    private ServerUrlConfig() {
    }

    public static String getServerUrl() {
        return SERVER.getUrl();
    }

    public static String getWnsUrl() {
        return SERVER.getWnsUrl();
    }
}
