/*
 * Request struct with a list of ad ids, a description and a landing page URL, encoded under JCE
 * tags 0, 1 and 2. It has only the three-argument constructor, and its fields are package-private.
 * readFrom passes the static cache_adIDList for tag 0 and the current desc and landingPageURL
 * values for tags 1 and 2, then replaces each field with the result.
 */
package com.tencent.qqmusiccar.v2.model.global;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SendCarADToMobileReq extends JceStruct {
    /**
     * Shared by all instances; its single slot is set by the static block when the class loads.
     */
    static String[] cache_adIDList = new String[1];
    String[] adIDList;
    String desc;
    String landingPageURL;

    public SendCarADToMobileReq(String[] adIDList, String desc, String landingPageURL) {
        this.adIDList = adIDList;
        this.desc = desc;
        this.landingPageURL = landingPageURL;
    }


    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37523).isSupported) {
                return;
            }
        }
        this.adIDList = stream.r(cache_adIDList, 0, false);
        this.desc = stream.i(this.desc, 1, false);
        this.landingPageURL = stream.i(this.landingPageURL, 2, false);
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[490] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37522).isSupported) {
                return;
            }
        }
        // adIDList is skipped when null, while desc and landingPageURL are handed to the stream on
        // every call.
        if (this.adIDList != null) {
            stream.w(this.adIDList, 0);
        }
        stream.m(this.desc, 1);
        stream.m(this.landingPageURL, 2);
    }

    static {
        cache_adIDList[0] = new String();
    }
}
