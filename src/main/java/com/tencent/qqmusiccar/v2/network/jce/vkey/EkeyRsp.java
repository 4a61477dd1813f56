/*
 * Response carrying an int code and an array of EkeyInfo records, numbered 0 and 1, read from and
 * written to a JCE stream; through Gson's @SerializedName the array also maps to the JSON key
 * ekeyinfo.
 */
package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.google.gson.annotations.SerializedName;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EkeyRsp extends JceStruct {
    static EkeyInfo[] ekeyInfosCache;
    public int code = 0;

    /**
     * Gson reads and writes this field under the name ekeyinfo instead of ekeyInfos; the code
     * field keeps its own name.
     */
    @SerializedName("ekeyinfo")
    public EkeyInfo[] ekeyInfos = null;

    static {
        EkeyInfo[] ekeyInfoArray = new EkeyInfo[1];
        ekeyInfosCache = ekeyInfoArray;
        EkeyInfo ekeyInfo = new EkeyInfo();
        ekeyInfosCache[0] = ekeyInfo;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[412] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36899).isSupported) {
            // Both reads pass true, and the array read's result is cast to EkeyInfo[] before it is
            // stored.
            this.code = jceInputStream.e(this.code, 0, true);
            this.ekeyInfos = (EkeyInfo[]) jceInputStream.q(ekeyInfosCache, 1, true);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[412] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36898).isSupported) {
            jceOutputStream.i(this.code, 0);
            EkeyInfo[] infos = this.ekeyInfos;
            // A null array is skipped on write, while code is always passed through.
            if (infos != null) {
                jceOutputStream.w(infos, 1);
            }
        }
    }
}
