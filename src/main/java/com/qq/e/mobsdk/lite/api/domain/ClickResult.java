/*
 * Result types for a click. The base class carries nothing itself; one nested subclass holds a
 * target link and the other holds an app ad's download details. Callers tell them apart with
 * instanceof, as the conversion trace encoder does.
 */
package com.qq.e.mobsdk.lite.api.domain;

/**
 * 点击返回结果基类
 */
public class ClickResult {

    /**
     * 常规二次点击跳转链接的点击结果.
     */
    public static class LinkClickResult extends ClickResult {
        private final String targetURL;

        public LinkClickResult(String tURL) {
            targetURL = tURL;
        }

        public String getTargetURL() {
            return targetURL;
        }
    }

    /**
     * APP下载点击的结果.
     */
    public static class APPADClickResult extends ClickResult {
        private String downLoadURL;
        private String appId;
        private String pkgName;
        /**
         * The app click decoder stores the response's clickid here, and the conversion trace URL
         * sends it as its clickid.
         */
        private String traceId;

        public APPADClickResult(String downLoadURL, String appId, String pkgName, String traceId) {
            super();
            this.downLoadURL = downLoadURL;
            this.appId = appId;
            this.pkgName = pkgName;
            this.traceId = traceId;
        }

        public String getDownLoadURL() {
            return downLoadURL;
        }

        public String getAPPId() {
            return appId;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getTraceId() {
            return traceId;
        }
    }
}
