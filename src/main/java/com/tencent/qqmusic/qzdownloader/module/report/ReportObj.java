/*
 * A mutable record of one transfer's outcome. Its public fields are preset to defaults, and
 * toString renders some of them as a one-line message.
 */
package com.tencent.qqmusic.qzdownloader.module.report;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ReportObj
{
    public String domain;
    public StringBuilder errMsg;
    public ExtendData extendData;
    public long fileSize;
    public long elapse;
    public String ip;
    public int networkType;
    public String platform;
    public String version;
    public int retCode;
    
    public ReportObj() {
        this.platform = "Android";
        this.version = "0.0.1";
        this.ip = "unknown";
        this.networkType = 0;
        this.retCode = 0;
        this.domain = "";
        this.fileSize = 0L;
        this.elapse = 0L;
        // errMsg starts as an empty builder, which toString reads directly; extendData alone
        // starts as null.
        this.errMsg = new StringBuilder();
        this.extendData = null;
    }
    
    @Override
    public String toString() {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1211] >> 1 & 0x1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 54490);
            if (proxyOneArg.isSupported) {
                return (String)proxyOneArg.result;
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("networkType = ");
        // Codes 1, 2 and 3 map to WIFI, 3G and 2G. Code 0 and any other code fall to the default
        // label.
        switch (this.networkType) {
            case 3: {
                sb.append("2G");
                break;
            }
            case 2: {
                sb.append("3G");
                break;
            }
            case 1: {
                sb.append("WIFI");
                break;
            }
            default: {
                sb.append("\u672a\u77e5");
                break;
            }
        }
        // domain, ip, platform, version and extendData are left out of the rendered text.
        sb.append(" retCode = ");
        sb.append(this.retCode);
        sb.append(" fileSize = ");
        sb.append(this.fileSize);
        sb.append(" elapse = ");
        sb.append(this.elapse);
        sb.append(" errMsg = ");
        sb.append(this.errMsg.toString());
        return sb.toString();
    }
}
