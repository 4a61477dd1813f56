/*
 * Describes a web view entry by type, a url key and a url, encoded as a JCE struct. readFrom and
 * writeTo map type to tag 0, url_key to tag 1 and url to tag 3, and neither method uses tag 2.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class SWebViewConfig extends JceStruct {

    public int type = 0;
    public String url_key = "";
    public String url = "";

    public SWebViewConfig() {
    }

    public SWebViewConfig(int type, String url_key, String url) {
        this.type = type;
        this.url_key = url_key;
        this.url = url;
    }


    public void readFrom(JceInputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[497] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37583).isSupported) {
                return;
            }
        }
        this.type = stream.e(this.type, 0, false);
        this.url_key = stream.B(1, false);
        // The url is read from tag 3, the same tag writeTo uses for it, so the tag numbers in both
        // methods must be kept in step when either is edited.
        this.url = stream.B(3, false);
    }


    public void writeTo(JceOutputStream stream) {
        if (SwordSwitches.switches4 != null && (SwordSwitches.switches4[497] >> 5 & 1) > 0) {
            if (SwordProxy.proxyOneArg(stream, this, 37582).isSupported) {
                return;
            }
        }
        stream.i(this.type, 0);
        if (this.url_key != null) {
            stream.m(this.url_key, 1);
        }
        // Only non-null strings are written; a null one produces no tag at all.
        if (this.url != null) {
            stream.m(this.url, 3);
        }
    }
}
