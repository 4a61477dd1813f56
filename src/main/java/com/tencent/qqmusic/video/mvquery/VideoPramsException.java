package com.tencent.qqmusic.video.mvquery;

import java.util.Locale;

/**
 * 请求异常
 */
public class VideoPramsException extends Exception {

    /** 网络请求的错误码 */
    public int code;
    /** 自定义的二级错误码 */
    public int subCode;

    /**
     * @param code 网络请求的错误码
     * @param subCode 自定义的二级错误码
     */
    public VideoPramsException(int code, int subCode) {
        // The cause is a fresh Throwable, which records the stack where this exception was built.
        this(code, subCode, "VideoPramsException", new Throwable());
    }

    /**
     * @param code 网络请求的错误码
     * @param subCode 自定义的二级错误码
     * @param message 网络请求的错误信息
     */
    public VideoPramsException(int code, int subCode, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
        this.subCode = subCode;
    }

    @Override
    public String toString() {
        // Formats as "[code:subCode] message", for example "[500:2] VideoPramsException".
        return String.format(Locale.getDefault(), "[%s:%s] %s", code, subCode, getMessage());
    }

}
