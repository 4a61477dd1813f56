/*
 * Holds four public string fields with a toString that prints each one in single quotes, so a null
 * field appears as 'null'; toString first passes the same SwordProxy switch check as the other
 * classes here.
 */
package com.bribetro.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Producer {

    public String singerMid;

    public String name;

    public String schema;

    public String imageFilePath;

    @Override
    public String toString() {
        if (SwordSwitches.switches7 != null && (SwordSwitches.switches7[580] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71847);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "Producer{singerMid='" + singerMid + '\'' + ", name='" + name + '\'' + ", schema='" + schema + '\'' + ", imageFilePath='" + imageFilePath + '\'' + '}';
    }
}
