package com.tencent.qqmusiccommon.appconfig;

/**
 * Server addresses of the pad's MV list and MV package pages, read as ServerUrls's are: from the
 * CGI the car's settings give for its legacy requests.
 */
public final class CgiConfig {

    private CgiConfig() {
    }

    public static final ServerUrls.Url MV_LIST = ServerUrls.MV_THEME;
    public static final ServerUrls.Url MV_PACKAGE = new ServerUrls.Url(null);
}
