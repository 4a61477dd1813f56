/*
 * Holds HTTP header names as string constants, with request headers in Req and response headers in
 * Resp.
 */
package com.tencent.qqmusicplayerprocess.conn;

public class HttpHeader {
	
	public interface Req {
		String REFERER = "Referer";
		String COOKIE = "Cookie";
		String USER_AGENT = "User-Agent";
		String ACCEPT = "Accept";
		String ACCEPT_LANGUAGE = "Accept-Language";
		String CONTENT_TYPE = "Content-Type";
		String CONTENT_LENGTH = "Content-Length";
		String ACCEPT_ENCODING = "Accept-Encoding";
		String HOST = "Host";
		String CONNECTION = "Connection";
		String X_ONLINE_HOST = "X-Online-Host";
        /**
         * RNAGE holds the standard Range request header name.
         */
        String RNAGE = "Range";
        // 网络类型(2g 3g wifi)
        String QQMUSIC_NET_WORK_TYPE = "Net-Type";
	}
	
	public interface Resp {
		String SERVER_CHECK = "Server-Check";
        String CONTENT_RANGE = "Content-Range";
	}
}
