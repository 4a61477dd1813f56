// Stand-in for the payment SDK's request settings (com.gardatec.core.net): which server set a
// sender talks to. The stand-in has only the default one.
package com.gardatec.core.net;

public final class RequestConfig {
    public static final int DEFAULT = 0;

    private RequestConfig() {
    }
}
