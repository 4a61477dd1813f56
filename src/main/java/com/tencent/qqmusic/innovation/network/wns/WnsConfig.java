package com.tencent.qqmusic.innovation.network.wns;

/**
 * These values are read when the WNS client starts. Changes made after startWns runs do not affect
 * a client that already exists.
 */
public class WnsConfig {
    //QMAL内部的AppId
    public static int appId = 201915;
    //QMAL内部的ClientType 11
    public static int clientType = 11;

    //AppName
    public static String appName = "Tunebox";
    //QUA使用的APPName
    public static String quaAppName = "TUNEBOXTV";
    //版本号前缀
    public static String versionPrefix = "AND_TUNEBOXTV_";
    //自定义信息Tag
    public static String quaTag = "ATV";
    //扩展段
    public static String extraInfo = "";
    /** Version name WNS reports instead of the package's versionName; empty: the package's. */
    public static String EXTRA_VERSION = "";
}
