/*
 * Accumulates a request body as a flat run of <tag>value</tag> elements in one lazily created
 * StringBuffer. The addRequestXml overloads and the CID and auth setters all feed addXml,
 * addSpeRequestXml appends raw text as given, getRequestXml reads the result and clearRequest
 * drops it. Nothing is buffered until the first accepted append, so an empty request reads back as
 * null rather than an empty string.
 */
package com.tencent.qqmusiccommon.util.parser;

import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusic.login.user.LocalUser;

public class XmlRequest2 {
    protected static final String AUTHST = "authst";
    protected static final String CID = "cid";
    protected static final String UIN = "qq";
    protected static final String WX_OPEN_ID = "wxopenid";
    protected static final String WX_REFRESH_TOKEN = "wxrefresh_token";
    /**
     * Null until the first accepted append and again after clearRequest; every add method writes
     * here, so elements appear in call order.
     */
    protected StringBuffer requestXml;

    /**
     * Writes one element even for a null value, e.g. tag cid with null gives <cid></cid>; the
     * boolean asks for the value's UTF-8 bytes to be Base64-encoded, which is skipped for an empty
     * value.
     */
    protected static void addXml(StringBuffer stringBuffer, String str, String str2, boolean z) {
        if (stringBuffer == null) {
            return;
        }
        stringBuffer.append("<");
        stringBuffer.append(str);
        stringBuffer.append(">");
        if (str2 != null) {
            if (str2.length() > 0 && z) {
                try {
                    str2 = new String(Base64.encode(str2.getBytes("UTF-8")), "UTF-8");
                } catch (Exception unused) {
                    // Falls back to the platform default charset if the UTF-8 path throws.
                    str2 = new String(Base64.encode(str2.getBytes()));
                }
            }
            stringBuffer.append(str2);
        }
        stringBuffer.append("</");
        stringBuffer.append(str);
        stringBuffer.append(">");
    }

    public final void addRequestXml(String str, int i) {
        addRequestXml(str, "" + i, false);
    }

    public final void addSpeRequestXml(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        if (this.requestXml == null) {
            this.requestXml = new StringBuffer();
        }
        this.requestXml.append(str);
    }

    public String getRequestXml() {
        StringBuffer stringBuffer = this.requestXml;
        if (stringBuffer == null) {
            return null;
        }
        return stringBuffer.toString();
    }

    public final void addRequestXml(String str, long j) {
        addRequestXml(str, "" + j, false);
    }

    public final void addRequestXml(String str, String str2, boolean z) {
        // A null or empty tag name writes nothing; otherwise tag cid with int 5 yields
        // <cid>5</cid>.
        if (str == null || str.length() == 0) {
            return;
        }
        if (this.requestXml == null) {
            this.requestXml = new StringBuffer();
        }
        addXml(this.requestXml, str, str2, z);
    }

    public void clearRequest() {
        this.requestXml = null;
    }

    public void setCID(int i) {
        addRequestXml(CID, i);
    }

    public void setCID(String str) {
        addRequestXml(CID, str, false);
    }

    public void setUserAuth(LocalUser localUser) {
        if (localUser == null) {
            return;
        }
        // A null token still writes an empty authst element instead of skipping it; only a null
        // user writes nothing.
        addRequestXml(AUTHST, localUser.getAuthToken() != null ? localUser.getAuthToken() : "", false);
    }
}
