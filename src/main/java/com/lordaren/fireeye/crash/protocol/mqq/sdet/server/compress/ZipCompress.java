/*
 * Wraps a byte array as a one-entry zip archive and unpacks such archives, all in memory. zip
 * stores the input under a single entry named "zip", and unZip walks every entry but keeps only
 * the last one's bytes, so zip followed by unZip gives back the original data. Each method may be
 * answered by SwordProxy first when its switch bit in SwordSwitches.switches7 is set.
 */
package com.lordaren.fireeye.crash.protocol.mqq.sdet.server.compress;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompress implements CompressInterface{
	public byte[] unZip(byte[] content) throws Exception {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[823] >> 5 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73790);
			if (ret.isSupported) return (byte[])ret.result;
		}
		byte[] temp = null;
	    ByteArrayInputStream in = null;
	    ZipInputStream zipin = null;    
	
	    in = new ByteArrayInputStream(content);
	    zipin = new ZipInputStream(in);   
	    // only the content of the last entry is returned
	    while (null != zipin.getNextEntry()) {
		    byte[] buffer = new byte[1024];    
		    int offset = -1;
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    // read returns -1 at the end of the current entry rather than the whole archive, so
		    // each inner loop collects exactly one entry.
		    while((offset = zipin.read(buffer,0,buffer.length)) != -1) {
		        out.write(buffer,0,offset);
		    }    
		    temp = out.toByteArray();
		    out.flush();
		    out.close();
	    } 
	    zipin.close();
	    in.close();
	    return temp;
	}

	public byte[] zip(byte[] content) throws Exception{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[823] >> 4 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(content,this,73789);
			if (ret.isSupported) return (byte[])ret.result;
		}
		byte[] temp = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zout = new ZipOutputStream(out);
		
		ZipEntry entry = new ZipEntry("zip");
		// closeEntry checks this size against the bytes written, so it has to equal
		// content.length.
		entry.setSize(content.length);
		
		zout.putNextEntry(entry);
		zout.write(content);
		zout.closeEntry();
		
		zout.close();
		temp = out.toByteArray();
		out.close();
		
		return temp;
	}
	
	public static void main(String[] args){
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[824] >> 1 & 1) > 0) {
			SwordProxyResult ret = SwordProxy.proxyOneArg(args,null,73794);
			if (ret.isSupported) return;
		}
	}
}
