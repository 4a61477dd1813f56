// Stand-in for the face-liveness SDK (com.tencent.youtu): the key, IV and cipher of a web-socket
// session's encrypted frames.
package com.tencent.youtu.sdkkitframework.liveness.module;

public class CryptoSession {
    public byte[] key;
    public byte[] iv;
    public Cipher cipher;

    public interface Cipher {
        byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws Exception;
    }
}
