// Stand-in for the payment SDK's request manager (com.gardatec.core.net): hands out the sender of a
// server set. No payment server is connected; see RequestSender.
package com.gardatec.core.net;

public final class RequestManager {
    private RequestManager() {
    }

    public static RequestSender getSender(int config) {
        return new RequestSender();
    }
}
