/*
 * Static helpers for an update process: testing whether the active network is Wi-Fi, hashing a
 * file to an uppercase hex MD5 string, deleting a directory tree, extracting a zip archive, and
 * routing log messages. md5OfFile feeds its digest through toHexString, and unzip resolves every
 * entry through entryFile before creating anything on disk. Logging depends on two static fields
 * shared by all callers. A listener, once set, receives every message; without one, messages reach
 * Android Log only while debug is enabled.
 */
package com.tencent.qqlive.mediaplayer.sdkupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UpdateUtils {
	/**
	 * Indexed by a 4-bit nibble value from 0 to 15, so every digit comes out uppercase.
	 */
	private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	/**
	 * Returns true only when a connectivity service exists, an active network exists, and its type
	 * is Wi-Fi; every other case yields false.
	 */
	public static boolean isWifiConnected(Context cont){
        ConnectivityManager conMan = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMan != null){
        	NetworkInfo aNet = conMan.getActiveNetworkInfo();
        	if((aNet != null) && aNet.getType() == ConnectivityManager.TYPE_WIFI){
        		return true;
        	}
        }
        
        return false;
	}
	
	/**
	 * Each byte becomes two characters, high nibble first; an empty array yields "". Masking
	 * before the shift matters for negative bytes: byte -1 is 0xFF, (0xFF & 0xf0) >>> 4 gives 15,
	 * and the low nibble gives 15, so the result is "FF" rather than an out-of-range index.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		
		for(int i = 0; i < b.length; ++i){
			sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
			sb.append(hexDigits[b[i] & 0x0f]);
		}
		
		return sb.toString();
	}
	
	/**
	 * Streams the file through MD5 in 1024-byte chunks and returns the 32-character uppercase hex
	 * digest. Any exception, such as a missing file, a read error or no MD5 provider, makes it
	 * return null instead of throwing.
	 */
	public static String md5OfFile(File file){	
		
		String s = null;
		byte[] buf = new byte[1024];
		try{

			InputStream fis = new FileInputStream(file);
			try{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			
			int read;
			// FileInputStream returns -1 at end of stream; 0 would only come from a zero-length
			// buffer, so stopping on it too does not cut the file short.
			while ((read = fis.read(buf)) > 0) {
				md5.update(buf, 0, read);
			}
			s = toHexString(md5.digest());
			}
			finally{
				// The stream is closed even when reading throws.
				fis.close();
			}
		}
		catch(Exception e){
			return null;
		}
		
		return s;
	}
	
	/**
	 * Works depth-first: children are deleted before their parent so the directory is empty when
	 * its own delete runs. Delete results are ignored, so a failed delete leaves that path in
	 * place and carries on with the rest. A path that is neither a file nor a directory, such as
	 * one that does not exist, is left alone.
	 */
	public static void deleteRecursively(File f){
		if(f.isFile()){
			f.delete();
		}
		else if(f.isDirectory()){
			File[] lf = f.listFiles();
			// listFiles gives null on an I/O error; in that case, as with an empty directory, the
			// directory delete is attempted directly.
			if(lf == null || lf.length == 0){
				f.delete();
				return;
			}
			
			for(File fc : lf){
				UpdateUtils.deleteRecursively(fc);
			}
			f.delete();
		}
		
		return ;
	}
	
	/**
	 * Throws IOException unless the entry's canonical path is the output directory itself or lies
	 * beneath it. Example: with base "/data/out", the name "../x" canonicalizes to "/data/x",
	 * which lacks the prefix "/data/out/", so it is rejected. Matching against the prefix with its
	 * trailing separator also rejects a sibling such as "/data/out2/x".
	 */
	private static File entryFile(String outputDirectory, String name) throws IOException{
		String basePath = new File(outputDirectory + File.separator).getCanonicalPath();
		File file = new File(outputDirectory + File.separator + name);
		String filePath = file.getCanonicalPath();
		// A canonical path normally ends without a separator, except for a root such as "/", so
		// the separator is appended only when it is missing.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!filePath.equals(basePath) && !filePath.startsWith(prefix)){
			throw new IOException("Zip entry outside of output directory: " + name);
		}
		return file;
	}
	
	/**
	 * Extracts entries in archive order, overwriting existing files. An entry that escapes the
	 * directory stops extraction with IOException, and files written before it stay on disk.
	 */
	public static void unzip(String zipFileName, String outputDirectory) throws IOException{
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileName));
		try{
		ZipEntry entry = in.getNextEntry();
		while(entry != null){
			String name = entry.getName();
			if(entry.isDirectory() == true){
				// Directory entry names end in "/", which is dropped here, so "res/img/" becomes
				// "res/img".
				String temp = name.substring(0, name.length()-1);
				File file = entryFile(outputDirectory, temp);
				file.mkdirs();
			}
			else{
				File file = entryFile(outputDirectory, name);
				// Parents are created even when the archive lists no directory entry for them.
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(file);
				try{
				byte buf[] = new byte[1024];
				int read = -1;
				// Reading the zip stream yields only the current entry's bytes and returns -1 at
				// its end, so each file gets exactly its own contents.
				while((read = in.read(buf))!= -1){
					fos.write(buf, 0, read);
					fos.flush();
				}
				}
				finally{
					fos.close();
				}
			}
			entry = in.getNextEntry();
		}
		}
		finally{
			in.close();
		}
	}
	
	public static enum LogType {
		VERBOSE, DEBUG, INFORMATION, WARNING, ERROR
	};
	
	private static boolean debugEnabled = false;
	private static TVK_SDKMgr.OnLogListener logListener = null;
    public static void setDebugEnabled(boolean isenabled)
    {
    	UpdateUtils.debugEnabled = isenabled;
    }
    
    public static void setLogListener(TVK_SDKMgr.OnLogListener listener)
    {
    	UpdateUtils.logListener = listener;
    }
    
    /**
     * The module is bracketed in front of the message, so module "Update" and msg "done" give
     * "[Update]done". The listener wins whenever it is set, regardless of debugEnabled.
     */
    public static void log(LogType type, String module, String tag, String msg)
    {
    	String logMsg = "[" + module + "]" + msg;
    	
    	if(logListener != null){
	    	switch(type){
	    		case VERBOSE:
	    			logListener.v(tag, logMsg);
	    			break;
	    		case DEBUG:
	    			logListener.d(tag, logMsg);
	    			break;
	    		case INFORMATION:
	    			logListener.i(tag, logMsg);
	    			break;
	    		case WARNING:
	    			logListener.w(tag, logMsg);
	    			break;
	    		case ERROR:
	    			logListener.e(tag, logMsg);
	    			break;
	    		default:
	    			break;
	    	}
    	}
    	else if(debugEnabled){
	    	switch(type){
	    		case VERBOSE:
	    			Log.v(tag, logMsg);
	    			break;
	    		case DEBUG:
	    			Log.d(tag, logMsg);
	    			break;
	    		case INFORMATION:
	    			Log.i(tag, logMsg);
	    			break;
	    		case WARNING:
	    			Log.w(tag, logMsg);
	    			break;
	    		case ERROR:
	    			Log.e(tag, logMsg);
	    			break;
	    		default:
	    			break;
	    	}
	    }
    }
}
