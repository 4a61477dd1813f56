/*
 * Stores response text in app-private files keyed by request URL, so a fetch can fall back to the
 * last good copy. put and get both turn the URL into the file name and are synchronized on the
 * class, so a read never overlaps a write. File errors are logged rather than thrown, and a
 * missing file makes get return null. Only strings longer than CACHE_MIN_SIZE are stored.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataCache
{
	private final static String TAG = "DataCache";
	
	
	public static final int CACHE_MIN_SIZE = 15;
	private static final String SUFFIX = "cache";
	
    
   
	/**
	 * Integer power by repeated multiplication: intPow(2, 3) gives 8, any negative exponent gives
	 * 0, and results beyond int range wrap silently.
	 */
	public static int intPow(int base, int powerNum) {
		if (powerNum < 0) return 0;  
		if (powerNum == 0) return 1;  
		int result = 1;  
		
		for (int i=1; i <= powerNum; i++) {  
			result *= base;  
		}  
		  
		return result;  
	}
	
	
	public static synchronized String get(Context context, String requestUrl)
	{
	    String fileName = new StringBuilder().append(Integer.toHexString(requestUrl.hashCode())).append(".").append(SUFFIX).toString();
		byte[] ret = readFile(context,fileName);
		return (ret == null) ? null : new String(ret);
	}
	
	public static synchronized void put(Context context, String requestUrl, String info)
	{
	    // Null text, or text of 15 characters or fewer, is dropped without writing.
	    if (isValidString(info))
	    {
	        String fileName = new StringBuilder().append(Integer.toHexString(requestUrl.hashCode())).append(".").append(SUFFIX).toString();
	        writeFile(context, fileName, info.getBytes());
	    }
	}
	
	private static void writeFile(Context context, String fileName, byte[] bytes)
	{
		try
		{
			// MODE_PRIVATE replaces any earlier file with the same name. The stream is closed
			// even if write() throws.
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try
			{
				fout.write(bytes);
			}
			finally
			{
				fout.close();
			}
		}
		catch(Exception e)
		{
			Util.e(TAG, e);
		}
	}
	
	private static byte[] readFile(Context context, String fileName)
	{
		byte[] buffer = null;
		try
		{
			FileInputStream fin = context.openFileInput(fileName);
			try
			{
			int length = fin.available();
			// An empty file yields null, the same as a missing one.
			if (length <= 0)
			{
				buffer = null;
			} 
			else
			{
				buffer = new byte[length];
				fin.read(buffer);     
			}
			}
			finally
			{
				fin.close();
			}
		}
		catch(Exception e)
		{
		    Util.e(TAG, e);
		}
		return buffer;
	}
	
	public static boolean isValidString(String data)
	{
	    return (data != null && data.length() > CACHE_MIN_SIZE);
	}
}
