/*
 * Static factory returning a freshly constructed SessionRequest, with nothing set on it, on each
 * call.
 */
package com.tencent.qqmusicpad.network;

import com.tencent.qqmusicpad.network.request.SessionRequest;

public class RequestFactory {
    public static SessionRequest createSessionRequest() {
        SessionRequest request = new SessionRequest();
        return request;
    }
}
