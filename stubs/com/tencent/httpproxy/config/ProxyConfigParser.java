// Stand-in for the video download proxy's config reader (httpproxy.config.ProxyConfigParser): no download proxy runs here, so the config's proxy part is not read.
package com.tencent.httpproxy.config;

import android.content.Context;

public class ProxyConfigParser {
    public static void parse(String config, Context context) {
    }
}
