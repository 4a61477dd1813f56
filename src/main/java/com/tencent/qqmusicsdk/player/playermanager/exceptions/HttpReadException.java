/*
 * Read failure from an HTTP source that carries, on top of the message and source string, an
 * integer status code and an integer result state. Both values are set once in the constructor and
 * returned by getters that a supported proxy can override.
 */
package com.tencent.qqmusicsdk.player.playermanager.exceptions;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.upstream.SourceReadException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HttpReadException extends SourceReadException {

    private final int statusCode;
    private final int resultState;

    /**
     * The message and source go to SourceReadException; the two integers are kept here unchanged.
     */
    public HttpReadException(String msg, String source, int statusCode, int resultState) {
        super(msg, source);
        this.statusCode = statusCode;
        this.resultState = resultState;
    }

    /**
     * Converts the Uri to its string form and passes an empty source when the Uri is null.
     */
    public HttpReadException(String msg, @Nullable Uri uri, int statusCode, int resultState) {
        this(msg, uri == null ? "" : uri.toString(), statusCode, resultState);
    }

    public int getResultState() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[116] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68130);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return resultState;
    }

    public int getStatusCode() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[116] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68129);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return statusCode;
    }

    /**
     * Reads the fields directly rather than through the getters, so proxied getter values never
     * show up in this text.
     */
    @Override
    public String toString() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[116] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68131);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "HttpReadException{" + "msg='" + getMessage() + '\'' + ", statusCode=" + statusCode + ", resultState=" + resultState + ", source='" + getSource() + '\'' + '}';
    }

}
