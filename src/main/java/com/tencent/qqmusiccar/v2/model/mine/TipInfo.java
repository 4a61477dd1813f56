/*
 * Holds nine values: six longs, one int and two strings. It moves them to and from a JceStruct
 * stream with readFrom and writeTo, using the shared numbers 0 to 8. Both methods hand control to
 * SwordProxy instead when their SwordSwitches bit is set and the proxy reports isSupported. The
 * constructors fix either all defaults or all nine values at once.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class TipInfo extends JceStruct {
    public long delete_time;
    public long dirid;
    public long disstid;
    public String guid;
    public long cv;
    public long ct;
    public int delete_type;
    public long delete_num;
    public String phonetype;

    /**
     * Sets every number to 0 and both strings to "". Because neither string is null, writeTo emits
     * all nine fields for a default instance.
     */
    public TipInfo() {
        this.delete_time = 0L;
        this.delete_type = 0;
        this.delete_num = 0L;
        this.dirid = 0L;
        this.disstid = 0L;
        this.ct = 0L;
        this.cv = 0L;
        this.phonetype = "";
        this.guid = "";
    }

    /**
     * Parameters follow field-number order, not declaration order. For example, the fourth
     * argument is dirid, which uses number 3. Strings passed as null are later skipped by writeTo.
     */
    public TipInfo(long delete_time, int delete_type, long delete_num, long dirid, long disstid, long ct, long cv,
            String phonetype, String guid) {
        this.delete_time = delete_time;
        this.delete_type = delete_type;
        this.delete_num = delete_num;
        this.dirid = dirid;
        this.disstid = disstid;
        this.ct = ct;
        this.cv = cv;
        this.phonetype = phonetype;
        this.guid = guid;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[492] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37544).isSupported) {
            return;
        }
        // Long fields use one read call and the int delete_type another. Each is passed its
        // current value and the number that writeTo uses for it.
        this.delete_time = jceInputStream.f(this.delete_time, 0, false);
        this.delete_type = jceInputStream.e(this.delete_type, 1, false);
        this.delete_num = jceInputStream.f(this.delete_num, 2, false);
        this.dirid = jceInputStream.f(this.dirid, 3, false);
        this.disstid = jceInputStream.f(this.disstid, 4, false);
        this.ct = jceInputStream.f(this.ct, 5, false);
        this.cv = jceInputStream.f(this.cv, 6, false);
        // Both strings are read by a call taking no current value, so the "" set by the
        // constructor is not what gets passed in.
        this.phonetype = jceInputStream.B(7, false);
        this.guid = jceInputStream.B(8, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[492] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37543).isSupported) {
            return;
        }
        jceOutputStream.j(this.delete_time, 0);
        jceOutputStream.i(this.delete_type, 1);
        jceOutputStream.j(this.delete_num, 2);
        jceOutputStream.j(this.dirid, 3);
        jceOutputStream.j(this.disstid, 4);
        jceOutputStream.j(this.ct, 5);
        jceOutputStream.j(this.cv, 6);
        // Only the two strings can be null. Every numeric field is written unconditionally.
        if (this.phonetype != null) {
            jceOutputStream.m(this.phonetype, 7);
        }
        if (this.guid != null) {
            jceOutputStream.m(this.guid, 8);
        }
    }
}
