package com.tencent.qqmusiccommon.appconfig;

import java.util.function.Supplier;

/**
 * Addresses the pad's pages read when they build their loaders: the rank list's (ServerUrls's).
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    public static final Supplier<String> rankRequest = ServerUrls.RANK::getUrl;
}
