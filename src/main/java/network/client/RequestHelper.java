/*
 * Static helper whose single method takes an s_2 and its okhttp3 Response and is declared to
 * return an okhttp3 Request.
 */
package network.client;

import okhttp3.Request;
import okhttp3.Response;
import com.tencent.cloud.ai.network.okhttp3.s_2;

public final class RequestHelper {

    static {
        com.tencent.cloud.ai.network.okhttp3.b_2 client = com.tencent.cloud.ai.network.okhttp3.b_2.a;
    }

    public static Request buildRequest(s_2 origin, Response originResponse) {
        return null;
    }

}
