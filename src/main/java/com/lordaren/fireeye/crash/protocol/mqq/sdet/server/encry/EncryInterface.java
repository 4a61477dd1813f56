package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

/**
 * A cipher of the report protocol; EncryFactory hands out DES (1) and AES (3). encode encrypts and
 * decode decrypts with the key set through setEncryKey.
 */
public interface EncryInterface {
	byte[] decode(byte[] content) throws Exception;

	byte[] encode(byte[] content) throws Exception;

	String getEncryKey();

	void setEncryKey(String key);
}
