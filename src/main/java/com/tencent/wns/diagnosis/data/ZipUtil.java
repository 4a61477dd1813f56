package com.tencent.wns.diagnosis.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	private static final int BUFFER=2048;
	
	/**
	 * Each entry is named after the text following the last '/' in its path, so files with the
	 * same name collide. Any IOException is rethrown to the caller after closing the streams.
	 */
	public static void zip(String[] files, FileOutputStream dest) throws IOException {
		ZipOutputStream out = null;
		BufferedInputStream originIn = null;
		try {
			 out = new ZipOutputStream(new BufferedOutputStream(dest));
			 byte[] data = new byte[BUFFER];

			 for (int i = 0; i < files.length; i++){
				 Log.v("Compress", "Adding: " + files[i]);
				 FileInputStream fi = new FileInputStream(files[i]);
				 originIn = new BufferedInputStream(fi, BUFFER);
				 // A path without '/' gives lastIndexOf -1, so the whole path becomes the entry
				 // name.
				 ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
				 out.putNextEntry(entry);
				 int count;
			 
				 while ((count = originIn.read(data, 0, BUFFER)) != -1) 
					out.write(data, 0, count);
			 
				 originIn.close();
			 }
			 out.close();
		}catch (IOException e) {
			try {
				if (originIn != null)
					originIn.close();
				if (out!= null)
					out.close();
			} catch (IOException ex) {
			}
			throw e;
		}
	}
	
	public static void zip(String[] files, String dest) throws IOException {
		 zip(files, new FileOutputStream(dest)); 
	}
	
	public static void zip(byte[] data, String dest, String zipEntryName) throws IOException {
		 zip(data, new FileOutputStream(dest), zipEntryName); 
	}
	
	/**
	 * The entry name always gets ".log" appended. Write failures are rethrown after closing the stream.
	 */
	public static void zip(byte[] data, FileOutputStream dest, String zipEntryName) throws IOException {
		ZipOutputStream out = null;
		try {
			 out = new ZipOutputStream(new BufferedOutputStream(dest));
			 ZipEntry entry = new ZipEntry(zipEntryName+".log");
			 out.putNextEntry(entry);
			 out.write(data,0,data.length);
			 out.close();
		}catch (IOException e) {
			if (out!= null)
				out.close();
			throw e;
		}
	}
}
