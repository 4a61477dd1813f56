/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding, building both the key
 * and the initialization vector from the UTF-8 bytes of the stored key string. encode and decode
 * return null until setEncryKey has stored a non-null key. Each method may be answered by
 * SwordProxy first when its switch bit is set.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESEnDeCrypter implements EncryInterface{
	private String encryKey = null;

	public byte[] decode(byte[] content) throws Exception{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 3 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73804);
			if (ret.isSupported) return (byte[])ret.result;
		}
		if (null != encryKey && null != content){
			Cipher de = Cipher.getInstance("DES/CBC/PKCS5Padding");
			// DESKeySpec uses the first 8 bytes and throws InvalidKeyException when given fewer
			// than 8.
			DESKeySpec desKeySpec = new DESKeySpec(encryKey.getBytes("UTF-8"));
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			// DES in CBC mode takes an 8-byte IV, and the whole encoded key is passed here, so a
			// key that does not encode to exactly 8 bytes makes init throw.
			IvParameterSpec param = new IvParameterSpec(encryKey.getBytes("UTF-8"));
			de.init(Cipher.DECRYPT_MODE, secretKey,param);
			return de.doFinal(content);
		}
		return null;
	}

	public byte[] encode(byte[] content) throws Exception,NoSuchAlgorithmException{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 4 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73805);
			if (ret.isSupported) return (byte[])ret.result;
		}
		if (null != encryKey && null != content){
			Cipher en = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(encryKey.getBytes("UTF-8"));
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
			IvParameterSpec param = new IvParameterSpec(encryKey.getBytes("UTF-8"));
			// Output is padded to an 8-byte multiple: 10 bytes encrypt to 16, and 8 bytes also to
			// 16.
			en.init(Cipher.ENCRYPT_MODE, secretKey, param);
			return en.doFinal(content);
		}
		return null;
	}
	
	public String getEncryKey(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 5 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,this,73806);
			if (ret.isSupported) return (String)ret.result;
		}
		return encryKey;
	}
	
	public void setEncryKey(String key){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 6 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(key,this,73807);
			if (ret.isSupported) return;
		}
		// The key is stored exactly as given, with no padding or trimming; a null key is ignored.
		if (null != key)
			encryKey = key;
	}

}
