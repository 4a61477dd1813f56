package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

/**
 * An old-protocol CGI request of the online pages: the XML body of a command (its cid) with the
 * user's uin and auth token and the command's parameters, which the caller posts itself. The list
 * type, page size, user key, mode, client type, the request and response flags, the cache kind and the
 * source are kept as set:
 * the tree names no tag they are sent under, so the body does not carry them.
 */
public class OnlineRequest extends XmlRequest {

    private String listType;
    private String pageSize;
    private String userKey;
    private int mode;
    private int clientType;
    private int requestFlag;
    private int responseFlag;
    private int cacheType;
    private int source;

    public OnlineRequest(String cid) {
        setCID(Integer.parseInt(cid));
    }

    public void setUin(String uin) {
        addRequestXml("uin", uin, false);
    }

    public void setAuthToken(String authToken) {
        addRequestXml("authst", authToken, false);
    }

    public void setAppVersion(int version) {
        addRequestXml("version", version);
    }

    public void addParam(String key, long value) {
        addRequestXml(key, value);
    }

    public void addParam(String key, String value, boolean base64Encode) {
        addRequestXml(key, value, base64Encode);
    }

    public void addRequestParam(String key, String value, boolean base64Encode) {
        addRequestXml(key, value, base64Encode);
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    public void setResponseFlag(int responseFlag) {
        this.responseFlag = responseFlag;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** The XML body to post. */
    public String buildRequest() {
        return getRequestXml();
    }

    public String buildPostData() {
        return getRequestXml();
    }

    public String getRequestString() {
        return getRequestXml();
    }
}
