/*
 * A checked exception that carries a main error code and a sub-code beside its message. toString
 * prints them as "[errorCode:subErrorCode] message", so 2, 5 and "x" give "[2:5] x".
 */
package com.tencent.qqmusiccar.v2.data.mv;

import java.util.Locale;

public class VideoPramsException extends Exception{
    public int errorCode;//大类错误
    public int subErrorCode;//子类错误


    public VideoPramsException(int errorCode, int subErrorCode, String message) {
        // Supplies a new Throwable as the cause, so getCause() is non-null on this path.
        this(errorCode, subErrorCode, message, new Throwable());
    }



    public VideoPramsException(int errorCode, int subErrorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
    }

    @Override
    public String toString() {
        return String.format(
            Locale.getDefault(), "[%s:%s] %s", errorCode, subErrorCode, getMessage()
        );
    }
}
