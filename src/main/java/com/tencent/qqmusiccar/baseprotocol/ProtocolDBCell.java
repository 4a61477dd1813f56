/*
 * Plain holder for one cached protocol entry: key, timestamp and raw data.
 */
package com.tencent.qqmusiccar.baseprotocol;

public class ProtocolDBCell {
    public String key;
    public long timestamp;
    public byte[] data;
}
