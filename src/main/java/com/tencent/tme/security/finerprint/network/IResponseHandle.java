/*
 * Callbacks that a post invokes with its HTTP response or with an error code and message.
 */
package com.tencent.tme.security.finerprint.network;

import okhttp3.Response;

public interface IResponseHandle {
	boolean onResponse(Response response);
	boolean onError(int code, String errorMessage);
}
