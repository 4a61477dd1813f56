// Stand-in for the TVK video player's reader of the config's extra settings (config.ExtraConfigParser): none of the SDK's extra features is here, so they are not read.
package com.tencent.qqlive.mediaplayer.config;

public class ExtraConfigParser {
    public static void parse(String config) {
    }
}
