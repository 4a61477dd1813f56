/*
 * Computes MD5 digests of a byte array or of a file's contents. Results come back as 16 raw bytes
 * or as a hex string via HexUtil.bytes2HexStr. Any failure yields null, not an exception.
 */
package com.tencent.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coding {

	/**
	 * 对数据进行加密，加密算法为：MD5算法
	 * 
	 * @param src
	 *            ：将被加密的数据
	 * @return ：加密后的数据(大小为128 bits/16 bytes)
	 */
	public static byte[] encode(byte[] src) {
		// Any exception, including an unavailable algorithm, leaves this null.
		byte[] md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src);
			md5 = md.digest();
		} catch (Exception e) {
		}
		return md5;
	}

	public static String encode2HexStr(byte[] src) {
		byte[] b_md5 = encode(src);
		// b_md5 is null when encode failed.
		return HexUtil.bytes2HexStr(b_md5);
	}

	/**
	 * 对数据进行加密，加密算法为：MD5算法
	 * 
	 * @param fname
	 *            ： 将被加密的数据写到了一个文件中，此文件的路径(全)
	 * @return ：加密后的数据(大小为128 bits/16 bytes)
	 */
	public static byte[] encodeFile(String fname) {
		byte[] md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The file is digested in 1024-byte chunks, so it is never held in memory whole.
			FileInputStream in = new FileInputStream(fname);
			byte[] buffer = new byte[1024];
			int len;

			try {
				while (true) {
					len = in.read(buffer);
					if (len == -1)
						break;
					md.update(buffer, 0, len);
				}
				// An IOException during reading skips this line, so the result is null rather than
				// a partial digest. The stream is closed either way.
				md5 = md.digest();
			} catch (IOException e) {
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		} catch (FileNotFoundException | NoSuchAlgorithmException e) {
		}
		return md5;
	}

	public static String encodeFile2HexStr(String fname) {
		byte[] b_md5 = encodeFile(fname);
		return HexUtil.bytes2HexStr(b_md5);
	}
}
