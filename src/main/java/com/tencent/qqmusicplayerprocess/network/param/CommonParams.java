/*
 * Names the keys of the common request parameters; CommonParamPacker stores values under these
 * keys, and XmlParamPacker writes them as XML element names.
 */
package com.tencent.qqmusicplayerprocess.network.param;

public interface CommonParams {
    String AAID = "aaid";
    String ANDROID_ID = "aid";
    String AUTHST = "authst";
    String BrZIP = "br";
    String CHID = "chid";
    String COUNTRY_CODE = "country_code";
    String CT = "ct";
    String CV = "cv";
    String DEVICE_LEVEL = "devicelevel";
    String DID = "did";
    String GIT_COMMIT = "gitCommit";
    String GRAY = "gray";
    String GZIP = "gzip";
    String HOTFIX = "hotfix";
    String JAILBREAK = "jailbreak";
    String MCC = "mcc";
    String MNC = "mnc";
    String MODULE_CGI_KEY = "cgiKey";
    String M_VALUE = "M-Value";
    /**
     * CommonParamPacker writes this key with the literal "nettype" rather than through this
     * constant.
     */
    String NT = "nettype";
    String OAID = "oaid";
    /**
     * CommonParamPacker stores the same device UUID under this key and under UDID.
     */
    String OPEN_UDID = "OpenUDID";
    String OPEN_UDID_2 = "OpenUDID2";
    String OS_ROM = "rom";
    String OS_VER = "os_ver";
    String PATCH = "patch";
    String PHONE_TYPE = "phonetype";
    String QIMEI = "qimei";
    String QQ = "qq";
    String QQ_ACCESS_TOKEN = "psrf_qqaccess_token";
    String QQ_ACCESS_TOKEN_EXPIRESAT = "psrf_access_token_expiresAt";
    String QQ_OPENID = "psrf_qqopenid";
    String SID = "sid";
    String TID = "tid";
    String TME_APP_ID = "tmeAppID";
    String TME_LOGIN_TYPE = "tmeLoginType";
    String TRACE_ID = "traceid";
    String UDID = "udid";
    String UID = "uid";
    /**
     * Filled with the app version, the same value that CV gets.
     */
    String V = "v";
    String V4IP = "v4ip";
    String VAID = "vaid";
    String WEBP = "webp";
    String WID = "wid";
    String WX_OPEN_ID = "wxopenid";
    String WX_REFRESH_TOKEN = "wxrefresh_token";
}
