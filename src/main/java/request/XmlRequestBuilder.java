package request;

import com.tencent.qqmusiccommon.util.parser.XmlRequest2;

/**
 * The XML body of a paged list request: its cid, then the item range, the user's uin and token and
 * the client's version, then the request's own elements.
 */
public class XmlRequestBuilder extends XmlRequest2 {

    public XmlRequestBuilder(String cid) {
        setCID(cid);
    }

    /** First item of the range. */
    public void setStart(int start) {
        addRequestXml("sin", start);
    }

    /** End of the range. */
    public void setEnd(int end) {
        addRequestXml("ein", end);
    }

    public void setAuthToken(String authToken) {
        addRequestXml(AUTHST, authToken, false);
    }

    public void setBuildInfo(String buildInfo) {
        addRequestXml("cv", buildInfo, false);
    }

    public void setUin(String uin) {
        addRequestXml(UIN, uin, false);
    }
}
