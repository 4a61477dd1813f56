/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key string
 * stored by setEncryKey. Until a non-null key is set, encryKey is null and both encode and decode
 * return null. The same key bytes serve as both the AES key and the initialization vector. Each
 * method may be answered by SwordProxy first when its switch bit is set.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEnDeCrypter implements EncryInterface{

	/**
	 * Length in characters that setEncryKey pads or cuts the key to; for single-byte characters
	 * this gives 16 bytes, the AES-128 key size and the 16-byte IV that CBC needs.
	 */
	private static final int keySize = 16;
	private String encryKey = null;

	public byte[] decode(byte[] content) throws Exception{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[824] >> 2 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73795);
			if (ret.isSupported) return (byte[])ret.result;
		}
		if (null != encryKey && null != content){
			StringBuffer sbEn = new StringBuffer();
	    	for (byte b :content){
	    		sbEn.append(b + " ");
	    	}
			
			SecretKeySpec keySpec = new SecretKeySpec(encryKey.getBytes(), "AES");  
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
			cipher.init(Cipher.DECRYPT_MODE, keySpec,
					new IvParameterSpec(encryKey.getBytes()));
			// 初始化解密器，参数三为偏移向量
			byte[] decrypted = cipher.doFinal(content);
			
			StringBuffer sbDe = new StringBuffer();
	    	for (byte b :decrypted){
	    		sbDe.append(b + " ");
	    	}
			// doFinal has already stripped the padding here; it throws instead when content is not
			// a whole number of 16-byte blocks or its padding does not check out.
			return decrypted;
		}
		return null;
	}

	public byte[] encode(byte[] content) throws Exception,NoSuchAlgorithmException{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73801);
			if (ret.isSupported) return (byte[])ret.result;
		}
		if (null != encryKey && null != content){
			StringBuffer sb1 = new StringBuffer();
	    	for (byte b :content){
	    		sb1.append(b + " ");
	    	}
			SecretKeySpec secretKeySpec = new SecretKeySpec(encryKey.getBytes(),"AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, 
					new IvParameterSpec(encryKey.getBytes()));// 初始化加密器，参数三为偏移向量
			
			// Output is rounded up to the next 16-byte multiple, with a full pad block when
			// already aligned: 20 bytes encrypt to 32, and 16 bytes also to 32.
			byte[] encrypted = cipher.doFinal(content); 
			StringBuffer sb = new StringBuffer();
	    	for (byte b :encrypted){
	    		sb.append(b + " ");
	    	}
			return encrypted;
		}
		return null;		
	}
	
	public String getEncryKey(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 1 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,this,73802);
			if (ret.isSupported) return (String)ret.result;
		}
		return encryKey;
	}
	
	public void setEncryKey(String key){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 2 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(key,this,73803);
			if (ret.isSupported) return;
		}
		if (null != key){
			int key_len = key.length();
			while (key_len < keySize){
				key = key + "0";
				key_len += 1;
			}
			encryKey = key.substring(0, keySize);
		}
	}
}
