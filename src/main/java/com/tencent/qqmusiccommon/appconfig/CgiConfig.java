package com.tencent.qqmusiccommon.appconfig;

/**
 * Server addresses of the pad's MV list and MV package pages, read as AppConfig3's are: from the
 * CGI the car's settings give for its legacy requests.
 */
public final class CgiConfig {

    private CgiConfig() {
    }

    public static final AppConfig3.Url MV_LIST = AppConfig3.MV_THEME;
    public static final AppConfig3.Url MV_PACKAGE = new AppConfig3.Url(null);
}
