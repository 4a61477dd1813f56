/*
 * Encrypts and decrypts byte arrays with TEA through WnsNative, working out the key again on every
 * call: the set key, else the device's Android ID, fitted to 16 bytes.
 */
package com.tencent.wns.util.crypt;

import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.service.WnsNative;
import com.tencent.wns.util.DeviceInfos;

import java.util.Arrays;

public class TeaCryptor
{
  /**
   * Fallback key used when no key can be found or finding one throws; every caller gets this one
   * shared array.
   */
  private static final byte[] EMPTY_BYTES = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  byte encType = 0;
  byte[] key = null;

  public TeaCryptor()
  {
  }

  public TeaCryptor(byte type, byte[] key)
  {
    this.key = key;
  }

  public TeaCryptor(byte[] key)
  {
    this.key = key;
  }

  private byte[] getDeviceKey()
  {
    String androidId = DeviceInfos.getInstance().getAndroidId();
    if (androidId == null)
      return null;
    return androidId.getBytes();
  }

  /**
   * Null input gives null without looking up a key; otherwise the key is found on each call, so a
   * later setKey takes effect at once.
   */
  public byte[] decrypt(byte[] data)
  {
    if (data == null)
      return null;
    return WnsNative.nativeTeaDecrypt(data, getSecretKey());
  }

  public byte[] encrypt(byte[] data)
  {
    if (data == null)
      return null;
    return WnsNative.nativeTeaEncrypt(data, getSecretKey());
  }

  public byte[] getSecretKey()
  {
    try
    {
      // Falls back to the device's Android ID when no key is set
      byte[] secretKey = this.key;
      if (secretKey == null)
        secretKey = getDeviceKey();
      if (secretKey == null)
        return EMPTY_BYTES;
      // TEA needs a 16-byte key: pad with zeros or truncate
      if (secretKey.length != 16)
        return Arrays.copyOf(secretKey, 16);
      // A 16-byte key is returned as is, not copied, so later writes to the array the caller
      // passed in change the key.
      return secretKey;
    }
    catch (Exception exception)
    {
      WnsTracer.autoTrace(16, "cryptor", "getSecretKey failed,do something", exception);
      return EMPTY_BYTES;
    }
  }

  public void setKey(byte[] key)
  {
    this.key = key;
  }
}
