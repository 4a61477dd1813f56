/*
 * Holds fixed values shared across the ad code: integer product-type codes, the string keys of ad
 * request parameters, a default validity time, the OS name value, and plain-HTTP endpoint URLs for
 * ad loading, exposure, click, close reporting and tracing. Nothing here is computed; every member
 * is a compile-time constant.
 */
package com.qq.e.mobsdk.lite.api.util;

public class Constants {

    /**
     * Product-type codes are plain ints and not a contiguous range, so code comparing them must
     * match exact values.
     */
    public static final class PRODUCT_TYPE {
        public static final int OPEN_APP = 12;
        public static final int MyAPP = 5;
        public static final int iOS_APP = 19;
    }

    /**
     * Each key string is sent as written, so renaming a constant is safe but changing its value
     * changes the wire parameter name.
     */
    public static final class AD_REQUEST {
        public static final String UIN = "uin";
        public static final String COUNT = "count";
        public static final String POS_ID = "posid";
        public static final String POS_W = "posw";
        public static final String POS_H = "posh";
        /**
         * The random parameter uses the single-letter key "r".
         */
        public static final String RANDOM = "r";
        public static final String DATA_TYPE = "datatype";
        public static final String EXT = "ext";
        public static final String EXT_REQ = "req";
        public static final String EXT_REQ_MUID = "muid";
        public static final String EXT_REQ_CONN = "conn";
        public static final String EXT_REQ_CARRIER = "carrier";
        public static final String EXT_REQ_DEVICE = "c_device";
        public static final String EXT_REQ_DEVICE_MANUFACTUERE = "c_mf";
        public static final String EXT_REQ_OS = "c_os";
        public static final String EXT_REQ_LAT = "lat";
        public static final String EXT_REQ_LNG = "lng";
        public static final String EXT_REQ_GDTID = "gdtid";
        public static final String EXT_REQ_PKGNAME = "c_pkgname";
        public static final String EXT_REQ_WIDTH = "c_w";
        public static final String EXT_REQ_HEIGHT = "c_h";
        public static final String EXT_REQ_DPI = "c_dpi";
        public static final String EXT_REQ_ORI = "c_ori";
        public static final String EXT_REQ_SDKVER = "sdkver";
        public static final String EXT_REQ_SDKSRC = "sdk_src";
        public static final String EXT_REQ_JSVER = "jsver";
        public static final String EXT_REQ_TMPALLPT = "tmpallpt";
        public static final String EXT_REQ_POSTYPE = "postype";
        public static final String EXT_REQ_Brand = "brand";
        public static final String EXT_REQ_HOSTTYPE = "hosttype";
        public static final String EXT_REQ_HOSTVER = "hostver";
        /**
         * Unlike the EXT_REQ keys, this one has no EXT_REQ prefix.
         */
        public static final String AD_POS_COUNT = "adposcount";
    }

    public static final int DEFAULT_AD_VALIDATETIME = 1800;
    public static final String DEVICE_OS_VALUE = "android";
    /**
     * The four endpoints below are fixed plain-HTTP addresses with no query part.
     */
    public static final String LoadAD_CGI = "http://mi.gdt.qq.com/gdt_mview.fcg";
    public static final String EXPOSURE_CGI = "http://v.gdt.qq.com/gdt_stats.fcg";
    public static final String CLICK_CGI = "http://c.gdt.qq.com/gdt_mclick.fcg";
    public static final String ADCLOSE_REPORT_CGI = "http://v.gdt.qq.com/gdt_crpt.fcg";
    /**
     * Format template with one %d followed by three %s, so String.format must receive an int
     * action id and then three values in this order; the query parameter names are used exactly as
     * spelled.
     */
    public static final String TRACEPATTERN = "http://c.gdt.qq.com/gdt_trace_a.fcg?actionid=%d&targettype=6&tagetid=%s&sellerid=%s&clickid=%s";
}
