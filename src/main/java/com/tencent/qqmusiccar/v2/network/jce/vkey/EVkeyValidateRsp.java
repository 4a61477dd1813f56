/*
 * Describes a 12-field response message, numbered 0 to 11, whose readFrom and writeTo walk the
 * fields in the same order. Its midurlinfo array holds MidUrlInfo structs, read through a static
 * sample array whose single element is a fresh MidUrlInfo. Unlike the request, only servercheck is
 * checked for null before writing.
 */
package com.tencent.qqmusiccar.v2.network.jce.vkey;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class EVkeyValidateRsp extends JceStruct {
    /**
     * Sample arrays passed to the array reads in readFrom; sipCache and thirdipCache hold one
     * empty string and midurlinfoCache one default MidUrlInfo.
     */
    static MidUrlInfo[] midurlinfoCache;
    static String[] sipCache;
    static String[] thirdipCache;
    public String login_key = "";
    public String msg = "";
    public int retcode;
    public String servercheck = "";
    public String testfile2g = "";
    public String testfilewifi = "";
    public String uin = "";
    public int verify_type;
    /**
     * Array fields start null and are filled by readFrom or the twelve-argument constructor.
     */
    public MidUrlInfo[] midurlinfo = null;
    public String[] sip = null;
    public String[] thirdip = null;
    public int expiration = 0;

    static {
        String[] sipArray = new String[1];
        sipCache = sipArray;
        sipArray[0] = "";
        String[] thirdipArray = new String[1];
        thirdipCache = thirdipArray;
        thirdipArray[0] = "";
        MidUrlInfo[] midUrlInfoArray = new MidUrlInfo[1];
        midurlinfoCache = midUrlInfoArray;
        MidUrlInfo midUrlInfo = new MidUrlInfo();
        midurlinfoCache[0] = midUrlInfo;
    }

    public EVkeyValidateRsp() {
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches = SwordSwitches.switches4;
        // Entry 412 bit 6 gates the read and bit 5 the write; e.g. 0x60 sets both, since (0x60 >>
        // 6) & 1 = 1 and (0x60 >> 5) & 1 = 1.
        if (switches == null || ((switches[412] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(jceInputStream, this, 36903).isSupported) {
            this.uin = jceInputStream.B(0, true);
            // Numbers 0 to 9 pass true as the last argument; only servercheck and expiration,
            // numbers 10 and 11, pass false.
            this.retcode = jceInputStream.e(this.retcode, 1, true);
            this.verify_type = jceInputStream.e(this.verify_type, 2, true);
            this.login_key = jceInputStream.B(3, true);
            this.msg = jceInputStream.B(4, true);
            this.sip = jceInputStream.r(sipCache, 5, true);
            this.thirdip = jceInputStream.r(thirdipCache, 6, true);
            this.testfile2g = jceInputStream.B(7, true);
            this.testfilewifi = jceInputStream.B(8, true);
            this.midurlinfo = (MidUrlInfo[]) jceInputStream.q(midurlinfoCache, 9, true);
            this.servercheck = jceInputStream.B(10, false);
            this.expiration = jceInputStream.e(this.expiration, 11, false);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[412] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(jceOutputStream, this, 36902).isSupported) {
            // Apart from servercheck, every object field goes to the writer without a null check,
            // so on a default instance sip, thirdip and midurlinfo are still null at this point.
            jceOutputStream.m(this.uin, 0);
            jceOutputStream.i(this.retcode, 1);
            jceOutputStream.i(this.verify_type, 2);
            jceOutputStream.m(this.login_key, 3);
            jceOutputStream.m(this.msg, 4);
            jceOutputStream.w(this.sip, 5);
            jceOutputStream.w(this.thirdip, 6);
            jceOutputStream.m(this.testfile2g, 7);
            jceOutputStream.m(this.testfilewifi, 8);
            jceOutputStream.w(this.midurlinfo, 9);
            String servercheckValue = this.servercheck;
            if (servercheckValue != null) {
                jceOutputStream.m(servercheckValue, 10);
            }
            jceOutputStream.i(this.expiration, 11);
        }
    }

    /**
     * Assigns all twelve values in field-number order, keeping references to the given arrays.
     */
    public EVkeyValidateRsp(String uin, int retcode, int verify_type, String login_key, String msg, String[] sip, String[] thirdip, String testfile2g, String testfilewifi, MidUrlInfo[] midurlinfo, String servercheck, int expiration) {
        this.uin = uin;
        this.retcode = retcode;
        this.verify_type = verify_type;
        this.login_key = login_key;
        this.msg = msg;
        this.sip = sip;
        this.thirdip = thirdip;
        this.testfile2g = testfile2g;
        this.testfilewifi = testfilewifi;
        this.midurlinfo = midurlinfo;
        this.servercheck = servercheck;
        this.expiration = expiration;
    }
}
