/*
 * Wraps a string into an SNIHostName and returns it unchanged otherwise.
 */
package com.tencent.qqmusic.module.common.http.ssl;

import javax.net.ssl.SNIHostName;

public final class SniHostNameUtil {
    public static SNIHostName createSniHostName(String str) {
        return new SNIHostName(str);
    }
}
