// Stand-in for the JCE (TARS) serialization library: error raised while writing a value.
package com.qq.taf.jce;

public class JceEncodeException extends RuntimeException {
    public JceEncodeException(String message) {
        super(message);
    }
}
