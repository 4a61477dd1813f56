// Stand-in for the video proxy's facade factory (httpproxy.api.FacadeFactory): the proxy's shared settings; the proxy library is not in this build, so it hands out no facade and no offline manager.
package com.tencent.httpproxy.api;

public class FacadeFactory {
    private static final Config config = new Config();

    /** The settings every facade sends with its requests. */
    public static class Config {
        private String cookie = "";
        private String openId = "";
        private String accessToken = "";
        private String oauthConsumeKey = "";
        private String pf = "";
        private boolean vip;
        private int appId;
        private int appVersion;

        public synchronized void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public synchronized void setOpenApi(String openId, String accessToken, String oauthConsumeKey, String pf) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.oauthConsumeKey = oauthConsumeKey;
            this.pf = pf;
        }

        public synchronized void setVip(boolean vip) {
            this.vip = vip;
        }

        public synchronized void setAppInfo(int appId, int appVersion) {
            this.appId = appId;
            this.appVersion = appVersion;
        }

        /** The settings as the quality report carries them. */
        public synchronized String getReportInfo() {
            return "app=" + appId + "." + appVersion + "&vip=" + (vip ? 1 : 0)
                    + "&openapi=" + (openId == null || openId.isEmpty() ? 0 : 1);
        }
    }

    /** The offline (downloaded) records. */
    public interface OfflineManager {
        boolean isOfflineRecord(String vid, String definition);
    }

    public static Config getConfig() {
        return config;
    }

    /** The online proxy facade; none without the proxy library. */
    public static IDownloadFacade getFacade() {
        return null;
    }

    /** The local (no proxy) facade; none without the proxy library. */
    public static IDownloadFacade getLocalFacade() {
        return null;
    }

    public static OfflineManager getOfflineManager() {
        return null;
    }
}
