/*
 * An Exception that carries a numeric error code, a message and an optional NetworkResponse as
 * public fields. The Throwable constructors take the message from the throwable's toString() and
 * log it, and toString() prints all three fields. None of the constructors pass text to
 * Exception's own constructor, so getMessage() returns null and the text is only in the field
 * `message`.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.network.util.NetworkLog;

/**
 * 请求发送的网络错误
 */
public class NetworkError extends Exception {

    public int error;
    public String message;
    public NetworkResponse response;

    private final static String TAG = "NetworkError";

    public NetworkError(int error, String message) {
        this.error = error;
        this.message = message;
    }

    public NetworkError(int error, String message, NetworkResponse response) {
        this.error = error;
        this.message = message;
        this.response = response;
    }

    public NetworkError(int error, Throwable throwable) {
        this(error, throwable, null);
    }

    public NetworkError(int error, Throwable throwable, NetworkResponse response) {
        this.error = error;
        // A null throwable leaves message null and logs nothing; error and response are still set.
        if (throwable != null) {
            this.message = throwable.toString();
            NetworkLog.e(TAG, throwable);
        }
        this.response = response;
    }

    @Override
    public String toString() {
        // When this switch bit is set and the proxy reports support, its result replaces the
        // string built below.
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[200] >> 5) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 57606);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // A null response prints as "null", so a NetworkError made without a response still
        // renders fully.
        return "{" +
                "error=" + error +
                "," + "message=" + message +
                "," + "networkResponse=" + (response == null ? "null" : response.toString()) +
                "}";
    }
}
