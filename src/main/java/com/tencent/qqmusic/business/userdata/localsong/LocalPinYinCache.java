/*
 * Converts strings to pinyin and memoizes each result in a static map, so repeated lookups of the
 * same text skip conversion. Loading the class initializes the native search library with the
 * application's assets, so MusicApplication's context must be available when the class is first
 * used. toPinyin first lets SwordProxy answer when its switch bit is set, then consults the map,
 * and only then converts the string and stores the result.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import com.tencent.qqmusic.business.local.localsearch.LocalSearchJni;
import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;

import java.util.HashMap;
import java.util.Map;

public class LocalPinYinCache {
    public static Map<String, String> pinyinCache;

    static {
        HashMap<String, String> hashMap = new HashMap<>();
        pinyinCache = hashMap;
        LocalSearchJni.init(MusicApplication.getContext().getAssets());
    }

    public static String toPinyin(String str) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[145] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 34766);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String str2 = pinyinCache.get(str);
        if (str2 != null) {
            return str2;
        }
        // Prefer the native converter, fall back to the Java one
        if (LocalSearchJni.isLoaded()) {
            str2 = LocalSearchJni.getPinyin(str);
        } else {
            str2 = HanziToPinyin.getPinyin(str);
        }
        // The result is stored under the original string, so the next call with the same text is
        // answered from the map.
        pinyinCache.put(str, str2);
        return str2;
    }
}
