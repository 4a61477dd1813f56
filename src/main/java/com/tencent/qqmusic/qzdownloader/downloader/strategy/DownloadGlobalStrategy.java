package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import com.tencent.qqmusic.qzdownloader.downloader.common.IPInfo;

/**
 * How the downloader reaches a host.
 */
public class DownloadGlobalStrategy {

    /** The address a task connects to. */
    public static class StrategyInfo {
        private final IPInfo ipInfo;

        public StrategyInfo(IPInfo ipInfo) {
            this.ipInfo = ipInfo;
        }

        public IPInfo getIpInfo() {
            return ipInfo;
        }
    }
}
