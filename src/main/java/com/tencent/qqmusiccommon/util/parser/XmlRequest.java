/*
 * Builds the XML body of a request by appending "<tag>value</tag>" fragments to one StringBuffer,
 * created on the first add and dropped by clearRequest. The typed addRequestXml overloads turn
 * numbers into text and funnel into the String overload, which ignores empty tags and hands off to
 * the static addXml. setCID records the id and also adds it as a cid element. Each method first
 * checks a SwordSwitches bit and skips its body when SwordProxy reports support.
 */
package com.tencent.qqmusiccommon.util.parser;

import com.tencent.qqmusic.module.common.transcode.Base64;
import java.nio.charset.StandardCharsets;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.Cyclone;

public class XmlRequest {
    protected static final String CID = "cid";
    /**
     * -1 until setCID is called.
     */
    protected long longCid;
    protected StringBuffer requestXml;

    public XmlRequest() {
        this.requestXml = null;
        this.longCid = -1;
    }

    /**
     * Nothing is appended when the buffer is null or when Cyclone's sensitive-parameter controller
     * rejects the tag and value pair. A null value yields an empty element such as "<cid></cid>",
     * and other values are appended as given apart from the optional Base64.
     */
    public static void addXml(StringBuffer stringBuffer, String tag, String value, boolean base64Encode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[185] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{stringBuffer, tag, value, Boolean.valueOf(base64Encode)}, null, 57481).isSupported) {
            if (stringBuffer == null || !Cyclone.controller.sensitiveParamsController.isParamAllowed(tag, value)) {
                return;
            }
            stringBuffer.append("<");
            stringBuffer.append(tag);
            stringBuffer.append(">");
            if (value != null) {
                // Empty values are never Base64-encoded, even with the flag set.
                if (value.length() > 0 && base64Encode) {
                    try {
                        stringBuffer.append(new String(Base64.encode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
                    } catch (Exception e) {
                        // The fallback encodes the value's bytes in the platform default charset.
                        stringBuffer.append(new String(Base64.encode(value.getBytes())));
                    }
                } else {
                    stringBuffer.append(value);
                }
            }
            stringBuffer.append("</");
            stringBuffer.append(tag);
            stringBuffer.append(">");
        }
    }

    /**
     * Unlike the other add methods this neither creates the buffer nor wraps the data in tags, so
     * an earlier add must have created requestXml first.
     */
    public void addRawData(String data) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[186] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(data, this, 57491).isSupported) {
            this.requestXml.append(data);
        }
    }

    public final void addRequestXml(String tag, int value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[185] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, Integer.valueOf(value)}, this, 57484).isSupported) {
            // Numbers go through the String overload without Base64, e.g. ("count", 20) appends
            // "<count>20</count>" if addXml allows it.
            addRequestXml(tag, "" + value, false);
        }
    }

    public final void addSpeRequestXml(String xml) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[185] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(xml, this, 57487).isSupported) {
            // Null or empty input is ignored; otherwise the text is appended verbatim, with no tag
            // around it.
            if (xml == null || xml.length() == 0) {
                return;
            }
            if (this.requestXml == null) {
                this.requestXml = new StringBuffer();
            }
            this.requestXml.append(xml);
        }
    }

    public void clearRequest() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[186] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57489).isSupported) {
            // Dropping the buffer makes getRequestXml return null until the next add creates a new
            // one; longCid is kept.
            this.requestXml = null;
        }
    }

    public long getCID() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[185] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57483);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return this.longCid;
    }

    public String getRequestXml() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[186] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57490);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Null means no buffer exists; an add with a non-empty tag creates the buffer even if
        // addXml then appends nothing, so an empty string is possible too.
        if (this.requestXml == null) {
            return null;
        }
        return this.requestXml.toString();
    }

    public void setCID(int cid) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[185] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(cid), this, 57482).isSupported) {
            return;
        }
        // Each call also appends a new cid element, so calling it twice leaves two in the request.
        this.longCid = cid;
        addRequestXml(CID, cid);
    }

    public final void addRequestXml(String tag, long value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[185] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, Long.valueOf(value)}, this, 57485).isSupported) {
            addRequestXml(tag, "" + value, false);
        }
    }

    public final void addRequestXml(String tag, String value, boolean base64Encode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[185] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, value, Boolean.valueOf(base64Encode)}, this, 57488).isSupported) {
            // Null or empty tags are dropped before the buffer is created.
            if (tag == null || tag.length() == 0) {
                return;
            }
            if (this.requestXml == null) {
                this.requestXml = new StringBuffer();
            }
            addXml(this.requestXml, tag, value, base64Encode);
        }
    }
}
