// Stand-in for the video player SDK (com.tencent.thumbplayer): the global config options, kept by
// key (a later one replaces an earlier one of the same key).
package com.tencent.thumbplayer.common.config;

import com.tencent.thumbplayer.api.optionalparam.TPOptionalParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TPConfig {
    private static final Map<String, TPOptionalParam> CONFIG = new ConcurrentHashMap<>();

    public static void addConfig(TPOptionalParam param) {
        if (param != null && param.getKey() != null) {
            CONFIG.put(param.getKey(), param);
        }
    }
}
