/*
 * Holds one recommendation label as public string fields, reports whether it has a non-empty
 * schema, and renders every field for logging; both methods can be served by SwordProxy when their
 * switch bit is set.
 */
package com.bribetro.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecLabel {

    public String id;

    public String type;

    public String name;

    public String schema;

    /**
     * RecLabelHelper treats the label as having an image only when Util4Common.fileExists accepts
     * this path, and then inserts the suffix and reserves extra width.
     */
    public String imageFilePath;

    public String emoji;

    public boolean hasSchema() {
        // hot-patch hook: a patched implementation may take over this call
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[589] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71918);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null and "" both mean no schema; RecLabelHelper uses this to reserve arrow width and to
        // add an arrow image after the label.
        return schema != null && !schema.isEmpty();
    }

    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[589] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 71919);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "RecLabel{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", schema='" + schema + '\'' +
                ", imageFilePath='" + imageFilePath + '\'' +
                ", emoji='" + emoji + '\'' +
                '}';
    }

}
