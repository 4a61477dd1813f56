package com.tencent.qqmusiccommon.appconfig.url;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;

/**
 * The address of the pad's push registration, read as ServerUrls's are: from the CGI the car's
 * settings give for its legacy requests.
 */
public final class ServerUrlConfig {

    private static final ServerUrls.Url SERVER = new ServerUrls.Url(null);

    private ServerUrlConfig() {
    }

    public static String getServerUrl() {
        return SERVER.getUrl();
    }

    public static String getWnsUrl() {
        return SERVER.getWnsUrl();
    }
}
