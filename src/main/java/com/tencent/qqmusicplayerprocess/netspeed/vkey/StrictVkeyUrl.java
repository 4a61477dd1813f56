/*
 * Plain holder of a uin, file name, mid and purl, plus private birth and expiration timestamps,
 * with a toString that dumps every field.
 */
package com.tencent.qqmusicplayerprocess.netspeed.vkey;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StrictVkeyUrl {
    public String uin;
    public String fileName;
    public String mid;
    public String purl;
    private long birthTime;
    private long expiration;

    @Override
    public String toString() {
        byte[] bArr = SwordSwitches.switches4;
        // When bit 1 of switches4[934] is set and SwordProxy reports the call supported, the
        // proxied string is returned instead of the built one.
        if (bArr != null && ((bArr[934] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 41074);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "StrictVkeyUrl{" +
                "uin='" + uin + '\'' +
                ", fileName='" + fileName + '\'' +
                ", mid='" + mid + '\'' +
                ", purl='" + purl + '\'' +
                ", expiration=" + expiration +
                ", birthTime=" + birthTime +
                '}';
    }
}
