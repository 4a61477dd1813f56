/*
 * Maps a numeric id to a compressor: 1 gives the zip-based one, 2 the gzip-based one, and any
 * other id gives null. Each method first checks its own bit in SwordSwitches.switches7, and when
 * that bit is set and SwordProxy reports the call supported, the proxy's result is returned
 * instead of running the body.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CompressFactory {
	private static GZipCompress gzip;
	private static ZipCompress zip;
	
	public static CompressInterface getCompress(int iId){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[822] >> 6 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(iId,null,73783);
			if (ret.isSupported) return (CompressInterface)ret.result;
		}
		// Each call builds a new instance, so getCompress(2) twice gives two separate GZipCompress
		// objects.
		if (1 == iId)
			return getZipCompress();
		else if (2 == iId)
			return getGZipCompress();
		else
			return null;
	}
	
	public static CompressInterface getGZipCompress(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[822] >> 7 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,null,73784);
			if (ret.isSupported) return (CompressInterface)ret.result;
		}
		return new GZipCompress();
	}
	
	public static CompressInterface getZipCompress(){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[823] & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(null,null,73785);
			if (ret.isSupported) return (CompressInterface)ret.result;
		}
		return new ZipCompress();
	}
}
