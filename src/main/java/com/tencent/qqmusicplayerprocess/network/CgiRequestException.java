package com.tencent.qqmusicplayerprocess.network;

import androidx.annotation.Nullable;

/**
 * A CGI request that failed, with its raw response and the business code of the parsed response
 * (either may be null).
 */
public class CgiRequestException extends Exception {
    @Nullable
    public final CommonResponse response;
    @Nullable
    public final Integer code;

    public CgiRequestException(@Nullable CommonResponse response, @Nullable Integer code) {
        super(response == null
                ? "cgi request failed, code=" + code
                : "cgi request failed, statusCode=" + response.statusCode + ", errorCode="
                + response.errorCode + ", errorMessage=" + response.errorMessage + ", code=" + code);
        this.response = response;
        this.code = code;
    }
}
