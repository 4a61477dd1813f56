/*
 * Closes streams, readers, writers and random-access files without throwing. Also writes byte
 * arrays to a Parcel behind a length prefix that readBytes reads back.
 */
package com.tencent.base.util;

import android.os.Parcel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;

public class DataUtils {	
	public static boolean closeQuietly(Object o) {
		try {
			if (null == o) {
				return false;
			} else if (o instanceof InputStream) {
				((InputStream) o).close();
			} else if (o instanceof OutputStream) {
				((OutputStream) o).close();
			} else if (o instanceof Reader) {
				((Reader) o).close();
			} else if (o instanceof Writer) {
				((Writer) o).close();
			} else if (o instanceof RandomAccessFile) {
				((RandomAccessFile) o).close();
			} else {
				return false;
			}
			// True only when a known type closed without IOException; null and other types give
			// false.
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	public static byte[] readBytes(Parcel in){
		byte[] ret = null;
		int length = in.readInt();
		if(length > -1){
			ret = new byte[length];
			in.readByteArray(ret);
		}
		return ret;
	}
	
	public static void writeBytes(Parcel out, byte[] bytes){
		// A length of -1 marks null, so null reads back as null while an empty array reads back as
		// a zero-length array.
		int length = -1;
		if(bytes == null){
			out.writeInt(length);
		}else{
			length = bytes.length;
			out.writeInt(length);
			out.writeByteArray(bytes);
		}
	}
}
