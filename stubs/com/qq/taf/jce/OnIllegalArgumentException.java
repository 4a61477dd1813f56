// Stand-in for the JCE (TARS) serialization library's buffer-growth failure callback.
package com.qq.taf.jce;

import java.nio.ByteBuffer;

/** Told when the output buffer cannot be grown to hold the next value. */
public interface OnIllegalArgumentException {
    void onException(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen);
}
