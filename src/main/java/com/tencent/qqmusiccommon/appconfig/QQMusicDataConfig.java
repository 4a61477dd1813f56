/*
 * Holds one mutable static label string that any caller may reassign.
 */
package com.tencent.qqmusiccommon.appconfig;

public class QQMusicDataConfig {

    public static String label = "猜你喜欢";

}
