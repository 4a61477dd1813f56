// Stand-in for the JCE (TARS) serialization library: error raised while reading a buffer.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
