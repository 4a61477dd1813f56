/*
 * Static helpers for MRAID support: loading a bitmap or the bridge script from app assets,
 * converting between dp and pixels, downloading a URL, naming and writing picture files, and
 * parsing base URLs, image extensions and dates. fetchUrl, generateImageFilePath and writeToDisk
 * fit together as a chain. A failed fetch returns null, and passing that null stream makes
 * writeToDisk throw IOException before it opens any file.
 */
package com.tencent.ads.mraid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.ads.utility.AdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class MraidUtils {
	/**
	 * Cache for the bridge script text; it stays null until a read succeeds.
	 */
	private static String mraidBridgeJavascript;

	public static Bitmap bitmapFromFile(Context context, String filePath) {
		Bitmap bitmap = null;
		try {
			// Opens the path inside the app's assets, not on the file system; the result is null
			// when the asset cannot be opened or its data is not a decodable image.
			InputStream inputStream = context.getAssets().open(filePath);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static int dpToPixel(int dp, float density) {
		// Truncates toward zero: 3 dp at density 1.5 is 4.5, which is returned as 4.
		return (int) (dp * density);
	}

	public static InputStream fetchUrl(String url) {
		InputStream downloadImagePartData = null; // 网络上下载的数据
		try {
			// 创建url连接
			HttpUriRequest request = new HttpGet(url);
			// 实例化默认的连接
			HttpClient clnt = new DefaultHttpClient();
			// Any exception and any status other than 200 give null. On success the caller
			// receives the open content stream and is responsible for closing it.
			HttpResponse res = clnt.execute(request);
			// 服务器返回的结果为200，请求成功
			if (res.getStatusLine().getStatusCode() == 200) {
				downloadImagePartData = res.getEntity().getContent();
				return downloadImagePartData;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static File generateImageFilePath(String url) {
		File filepath;
		String extension;
		String filename;
		long timestamp = System.currentTimeMillis();
		File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		directory.mkdirs();
		extension = parseImageExtension(url);
		// The name joins the current time in milliseconds with the URL's extension, so a URL
		// ending in cat.png gives picture-<millis>.png inside the shared Pictures directory.
		filename = "picture-" + timestamp + extension;
		filepath = new File(directory, filename);
		return filepath;
	}

	public static float getDensity() {
		return AdUtils.density;
	}

	public static String getMraidBridgeJavascript(Context context, String path) {
		// After the first successful read, later calls return the cached text whatever path they
		// pass. If the read fails, the field stays null, null is returned, and the next call tries
		// again.
		if (mraidBridgeJavascript == null) {
			try {
				InputStream inStream = context.getAssets().open(path);
				try {
				InputStreamReader in = new InputStreamReader(inStream, "UTF-8");
				BufferedReader reader = new BufferedReader(in, 16 * 1024); // pick
																			// a
																			// reasonable
																			// size
				StringBuilder sb = new StringBuilder();
				char[] buffer = new char[4096];
				int numCharsRead = 0;
				while ((numCharsRead = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, numCharsRead);
				}
				mraidBridgeJavascript = sb.toString();
				} finally {
					inStream.close();
				}
			} catch (Exception e) {
			}
		}

		return mraidBridgeJavascript;
	}

	public static String parseBaseUrl(String urlString) {
		String baseUrlString = null;
		try {
			URL url = new URL(urlString);
			String path = url.getPath();
			if (path.equalsIgnoreCase(""))
				baseUrlString = urlString;
			else {
				// trim the filename at the last /
				int lastSlashIndex = urlString.lastIndexOf("/");
				if (lastSlashIndex > -1)
					baseUrlString = urlString.substring(0, lastSlashIndex + 1);
				else
					baseUrlString = null;
			}
		} catch (Exception exception) {
			baseUrlString = null;
		}
		return baseUrlString;
	}

	public static Long parseDateString(String dateString) throws ParseException {
		// Expects text such as yyyy-MM-ddTHH:mm followed by a numeric offset like +0800 and
		// returns milliseconds since the epoch; text that does not match throws ParseException.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.getDefault());
		Date date = dateFormat.parse(dateString);
		return Long.valueOf(date.getTime());
	}

	public static String parseImageExtension(String url) {
		int dotIndex = url.lastIndexOf(".");
		if (dotIndex >= 0 && dotIndex < url.lastIndexOf("/"))
			return "";
		return url.substring(dotIndex);
	}

	public static int pixelToDp(int pixel, float density) {
		// Also truncates: 5 px at density 1.5 is 3.33, which is returned as 3.
		return (int) (pixel / density);
	}

	/**
	 * Closes both streams when the copy ends or fails; on a null stream, nothing is opened.
	 */
	public static String writeToDisk(InputStream inputStream, File filepath) throws IOException {
		byte[] buffer = new byte[1024];
		int size;
		if (inputStream == null) {
			throw new IOException("NULL input stream in writeToDisk");
		} else {
			FileOutputStream outStream = new FileOutputStream(filepath);
			try {
				while (true) {
					size = inputStream.read(buffer);
					// A read of 0 or -1 ends the copy; each pass writes at most 1024 bytes.
					if (size <= 0)
						break;
					outStream.write(buffer, 0, size);
				}
			} finally {
				try {
					inputStream.close();
				} finally {
					outStream.close();
				}
			}
		}
		// Returns the absolute form of the path that was written.
		return filepath.getAbsolutePath();
	}
}
