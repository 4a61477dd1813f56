package com.tencent.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of the pad client's server messages: texts go as the Base64 of their UTF-8 bytes. The
 * coding itself is the common Base64 class's.
 */
public class Base64 {

	public static byte[] decode(String base64Data) {
		return com.tencent.qqmusic.innovation.common.util.Base64.decode(base64Data);
	}

	/** The Base64 of the UTF-8 bytes of text; null for null. */
	public static String encString(String text) {
		return com.tencent.qqmusic.innovation.common.util.Base64.encodeToBase64String(text);
	}

	/** The text whose UTF-8 bytes base64Data holds; null and "" come back as they are. */
	public static String decString(String base64Data) {
		if (base64Data == null || base64Data.length() == 0) {
			return base64Data;
		}
		try {
			return new String(decode(base64Data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return base64Data;
		}
	}
}
