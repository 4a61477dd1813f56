/*
 * Holds four string fields of a request and moves them through Jce streams, pairing each field
 * with a fixed numeric tag from 0 to 3 in declaration order. readFrom and writeTo use the same tag
 * numbers, so a field's tag must be changed on both sides together.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GetPayAlertReq extends JceStruct {
    public String hash = "";
    public String mode = "";
    public String clientType = "";
    public String clientVersion = "";

    public GetPayAlertReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // When switches4 exists and bit 0 of entry 498 is set, SwordProxy is asked first; if it
        // reports isSupported, none of the fields are read here.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[498] & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37585).isSupported) {
            return;
        }
        this.hash = jceInputStream.B(0, false);
        this.mode = jceInputStream.B(1, false);
        this.clientType = jceInputStream.B(2, false);
        this.clientVersion = jceInputStream.B(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[497] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37584).isSupported) {
            return;
        }
        // Each string is copied into a local and skipped when null, so a null field is left out of
        // the output rather than written. The defaults are empty strings, so only the
        // four-argument constructor or a later assignment can produce a skipped tag.
        String hash = this.hash;
        if (hash != null) {
            jceOutputStream.m(hash, 0);
        }
        String mode = this.mode;
        if (mode != null) {
            jceOutputStream.m(mode, 1);
        }
        String clientType = this.clientType;
        if (clientType != null) {
            jceOutputStream.m(clientType, 2);
        }
        String clientVersion = this.clientVersion;
        if (clientVersion != null) {
            jceOutputStream.m(clientVersion, 3);
        }
    }

    public GetPayAlertReq(String hash, String mode, String clientType, String clientVersion) {
        this.hash = hash;
        this.mode = mode;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
    }
}
