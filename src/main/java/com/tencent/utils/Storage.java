/*
 * Two storage paths. String values are stored in a private SharedPreferences file named after the
 * app_name string. Byte arrays ignore both context and key and always use the single file
 * count.txt in S.getCountDir(). Before writing, the byte setter calls
 * ExMusicPlayer.clearMusicCache on that directory.
 */
package com.tencent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.component.ExMusicPlayer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Storage {
	public static String getShareValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(S.getStr(R.string.app_name), Context.MODE_PRIVATE);
	    // A missing key yields "", never null.
	    String value = sp.getString(key, "");
		return value;
	}

	public static void setShareValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(S.getStr(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
	    editor.putString(key, value);
	    // commit writes synchronously on the calling thread.
	    editor.commit();
	}

	public static byte[] getShareValueByte(Context context, String key) {
		boolean isExisted = true;// 假定存在
		byte[] data;
		// The key is unused; every call reads the same count.txt.
		File file = new File(S.getCountDir() + "count.txt");
		if (!file.exists())// 文件是否存在
		{
			isExisted = false;
			return null;
		}

		// 判断文件是否存在,存在则进行读取操作;
		if (isExisted == true) {
			BufferedInputStream in = null;

			try {
				in = new BufferedInputStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The whole file is read into memory in 1024-byte chunks. Read errors are logged, and
			// whatever was read before the error is returned.
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			try {
				System.out.println("Available bytes:" + in.available());
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				byte[] temp = new byte[1024];

				int size = 0;
				while ((size = in.read(temp)) != -1) {
					out.write(temp, 0, size);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			data = out.toByteArray();
			return data;
		}
		return null;
	}

	public static void setShareValueByte(Context context, String key,
			byte[] value) {
		BufferedOutputStream outStream = null;
		// Runs before writing, on the same directory that holds count.txt.
		ExMusicPlayer.clearMusicCache(S.getCountDir());
		String outputFile = S.getCountDir() + "count.txt";
		try {
			File out = new File(outputFile);

			// FileOutputStream truncates an existing count.txt, so the file holds only the new
			// value.
			FileOutputStream fstream = new FileOutputStream(out);
			outStream = new BufferedOutputStream(fstream);

			outStream.write(value);

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
