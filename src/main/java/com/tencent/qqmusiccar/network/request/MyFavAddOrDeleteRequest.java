/*
 * Static helpers for a favourites request: Base64-encoding a string's UTF-8 bytes, and mapping a
 * song type to an operate-song code.
 */
package com.tencent.qqmusiccar.network.request;

import com.tencent.qqmusic.innovation.common.util.Base64;

/**
 * 我喜欢接口
 *
 */
public class MyFavAddOrDeleteRequest {

	private static final int OPERATE_SONG_TYPE_QQ_SONG = 0;
	private static final int OPERATE_SONG_TYPE_FAKE_URL = 1;
	private static final int OPERATE_SONG_TYPE_LOCAL_SONG = 5;


	/**
	 * 将中文字符转码
	 */
	public static String encodeChinese(String value) {
		// Null or empty input returns an empty string without encoding.
		String retVal = "";
		if (value != null && value.length() > 0) {
			try {
				byte[] utf8Bytes = value.getBytes("UTF-8");
				retVal = new String(Base64.encode(utf8Bytes), "UTF-8");
			} catch (Exception e) {
				// The fallback uses the platform default charset both to get the bytes and to
				// build the result string.
				byte[] encrypBytes = value.getBytes();
				retVal = new String(Base64.encode(encrypBytes));
			}
		}

		return retVal;
	}

	/**
	 * Type 21 maps to the local-song code 5 and type 4 to the fake-URL code 1. Type 2 and every
	 * other value map to 0.
	 */
	public static int getOperateSongType(int songType) {
		int operateSongType = OPERATE_SONG_TYPE_QQ_SONG;
		switch (songType) {
			case 21:
				operateSongType = OPERATE_SONG_TYPE_LOCAL_SONG;
				break;
			case 2:
				operateSongType = OPERATE_SONG_TYPE_QQ_SONG;
				break;
			case 4:
				operateSongType = OPERATE_SONG_TYPE_FAKE_URL;
				break;
			default:
				operateSongType = OPERATE_SONG_TYPE_QQ_SONG;
				break;
		}

		return operateSongType;
	}


}
