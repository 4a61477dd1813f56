/*
 * Contract for a music hall object to write its body to bytes and read it back.
 */
package com.tencent.qqmusicpad.business.musichall;

import java.io.IOException;

public interface MusicHallSerializable {
    byte[] writeBody() throws IOException;
    void readBody(byte[] pData) throws IOException;
}
