/*
 * Compresses and decompresses whole byte arrays in memory with the gzip format, behind
 * CompressInterface. Output of zip is meant to be read back by unZip. Either method may be
 * answered by SwordProxy first when its switch bit is set.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompress implements CompressInterface{
	public byte[] unZip(byte[] content) throws Exception {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[823] >> 2 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73787);
			if (ret.isSupported) return (byte[])ret.result;
		}
		byte[] temp = null;
	    ByteArrayInputStream in = null;
	    GZIPInputStream gzin = null;
	
	    in = new ByteArrayInputStream(content);
	    // The gzip header is read here, so input that is not gzip data fails with an exception at
	    // this point, before the loop runs.
	    gzin = new GZIPInputStream(in);
	    byte[] buffer = new byte[1024];    
	    int offset = -1;
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    // Each read yields at most 1024 bytes and -1 marks the end, so a 3000-byte payload needs
	    // at least three passes.
	    while((offset = gzin.read(buffer,0,buffer.length)) != -1) {
	        bout.write(buffer,0,offset);
	    }    
	    temp = bout.toByteArray();
	    bout.flush();
	    bout.close();
	    gzin.close();
	    in.close();
	    return temp;
	}

	public byte[] zip(byte[] content) throws Exception{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[823] >> 1 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73786);
			if (ret.isSupported) return (byte[])ret.result;
		}
		byte[] temp = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gout = new GZIPOutputStream(out);
		
		gout.write(content);
		// finish writes the remaining deflated data and the gzip trailer; the bytes must be taken
		// from out only after this, or the result would be cut short.
		gout.finish();		
		gout.close();
		temp = out.toByteArray();	
		out.close();
		return temp;
	}
	
}
