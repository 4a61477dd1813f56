package request;

import com.tencent.qqmusicpad.business.online.request.OnlineRequest;

/**
 * The XML body of a paged list request: an online request whose items are asked for by range.
 */
public class XmlRequestBuilder extends OnlineRequest {

    public XmlRequestBuilder(String cid) {
        super(cid);
    }

    /** First item of the range. */
    public void setStart(int start) {
        addRequestXml("sin", start);
    }

    /** End of the range. */
    public void setEnd(int end) {
        addRequestXml("ein", end);
    }
}
