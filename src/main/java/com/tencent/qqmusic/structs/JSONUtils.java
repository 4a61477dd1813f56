/*
 * Fetches and parses JSON over the network and builds video addresses from a video id.
 * getDynamicJSONObject hides every failure behind a null result, while getStaticJSONObject and
 * getVideoUrl_1 pass IO and parse errors to the caller.
 */
package com.tencent.qqmusic.structs;

import android.text.TextUtils;

import com.tencent.utils.IOUtils;
import com.tencent.utils.L;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	
	/**
	 * @param Jarray JSONArray数组
	 * @return 返回按空格隔离的JSONArray
	 * */
	public static String convertJArrayToString(JSONArray Jarray)  throws JSONException {
		// Each element is followed by one space, the last included, so ["a","b"] gives "a b " and
		// an empty array gives an empty string.
		String str = "";
		for (int i = 0; i < Jarray.length(); i++) {
			str += Jarray.getString(i);
			str += " ";
		}
		return str;
	}
	
	public static JSONObject getStaticJSONObject(String urlString) throws IOException, JSONException {
		InputStream in = IOUtils.getInputStreamForStaticFile(urlString);
		JSONObject jobj;
		try {
			jobj = new JSONObject(IOUtils.convertStreamToString(in));
		} finally {
			// Runs even when parsing throws, so the stream is closed before the exception reaches
			// the caller.
			in.close();
		}
		return jobj;
	}
	
	public static JSONObject getDynamicJSONObject(String urlString) {
		JSONObject jobj = null;
		String inString = null;
		try {
			inString = IOUtils.getStringForDynamicFile(urlString);
			if(TextUtils.isEmpty(inString)) {
				jobj = null;
			} else {
				// Every "QZOutputJson=" marker is removed so that only the JSON text reaches the
				// parser; callers in JSONForQQLive rely on the null result for empty or unparsable
				// replies.
				inString = inString.replace("QZOutputJson=", "");
				jobj = new JSONObject(inString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	public static String getVideoUrl_1(String QQLivecgi) throws IOException,
			JSONException {
		String url = null;
		InputStream in = IOUtils.getInputStreamForStaticFile(JSONSturct.mirror_media
				+ QQLivecgi);
		String s;
		try {
			s = IOUtils.convertStreamToString(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		L.E("JSONSturct.mirror_media+ vid", JSONSturct.mirror_media + QQLivecgi);
		if (s != null && s.indexOf("QZOutputJson=") != -1) {
			// Drops as many leading characters as the marker has, then takes the url of the first
			// vd.vi entry. The result stays null when the marker is absent or vi is empty.
			String json = s.substring("QZOutputJson=".length());
			JSONObject obj = new JSONObject(json);
			JSONArray arr = obj.getJSONObject("vd").getJSONArray("vi");
			for (int i = 0; i < arr.length(); i++) {
				url = arr.getJSONObject(i).getString("url");
				if (url != null) {
					break;
				}
			}
		}
		return url;

	}

	public static String getVideoUrl_2(String QQLivecgi) {
		// Builds the address from the id alone, with no request and no check that the file exists.
		return "http://video.store.qq.com/x/" + QQLivecgi + ".mp4";

	}
}
