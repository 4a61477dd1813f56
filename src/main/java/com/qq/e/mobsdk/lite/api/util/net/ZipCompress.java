/*
 * Compresses and decompresses byte arrays with gzip entirely in memory. Both methods return null
 * or empty input unchanged. They print any failure to stderr and return null instead of throwing,
 * so a null result from non-empty input signals failure.
 */
package com.qq.e.mobsdk.lite.api.util.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipCompress {

	/**
	 * 使用gzip压缩数据
	 */
	public static byte[] compressByGzip(byte[] data) {
		if (data == null || data.length == 0)
			return data;

		byte[] b = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(bos);
			gos.write(data);
			// finish writes the remaining deflate data and the gzip trailer; reading the buffer
			// before it would give incomplete output.
			gos.finish();
			b = bos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing happens even after a failure; close errors are printed but do not change the
			// returned value.
			try {
				if (gos != null) {
					gos.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 解压gzip压缩过的数据
	 */
	public static byte[] decompressByGzip(byte[] data) {
		if (data == null || data.length == 0)
			return data;

		byte[] b = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		GZIPInputStream gis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buffer = new byte[1024];
		try {
			gis = new GZIPInputStream(bis);
			// Truncated or non-gzip input throws inside this loop, leaving the result null.
			while ((len = gis.read(buffer)) != -1)
				bos.write(buffer, 0, len);
			bos.flush();
			b = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (gis != null) {
					gis.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}
}
