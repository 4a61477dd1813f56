/*
 * Maps a numeric id to a cipher object: 1 gives the DES one, 3 the AES one, and any other id,
 * including 2, gives null. Each call returns a new instance with no key, so the caller must call
 * setEncryKey before encode or decode. A set switch bit lets SwordProxy supply the result first.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.encry;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EncryFactory {

	private static DESEnDeCrypter getDESEnDeCrypter(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[826] & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,null,73809);
			if (ret.isSupported) return (DESEnDeCrypter)ret.result;
		}
		return new DESEnDeCrypter();
	}

	private static AESEnDeCrypter getAESEnDeCrypter(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[826] >> 1 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,null,73810);
			if (ret.isSupported) return (AESEnDeCrypter)ret.result;
		}
		return new AESEnDeCrypter();
	}

	public static EncryInterface getEncryInterface(int iId){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[825] >> 7 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(iId,null,73808);
			if (ret.isSupported) return (EncryInterface)ret.result;
		}
		if (1 == iId)
			return getDESEnDeCrypter() ;
		else if (3 == iId)
			return getAESEnDeCrypter() ;
		else
			return null;
	}
}
