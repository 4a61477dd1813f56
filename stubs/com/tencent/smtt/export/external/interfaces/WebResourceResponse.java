// Stand-in for the X5 (TBS) browser SDK: the answer to a page's request, with its HTTP status.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    private final int statusCode;

    public WebResourceResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
