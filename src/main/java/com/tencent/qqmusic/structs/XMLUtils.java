/*
 * Sends bytes or XML to a URL and turns the reply into text, or parses reply text into a DOM
 * Document. Each network call drops the first five bytes of the response, decompresses the rest
 * and decodes it as UTF-8. A failed request or an empty decompression yields null. postXML2Server
 * encodes its string and passes it to postByte2Server, which retries. strToDocument first runs the
 * text through fixString, which uses occurTimes to find an unbalanced tail and cut it off.
 */
package com.tencent.qqmusic.structs;

import android.text.TextUtils;

import com.tencent.qqmusic.streaming.util.StreamUtil;
import com.tencent.utils.IOUtils;
import com.tencent.utils.NetUtils;
import com.tencent.utils.Zip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLUtils {
	public static String postByte2Server(byte[] data, String strUrl) {
		String strResult = null;
		// Makes up to three attempts. An IOException moves on to the next attempt. Any attempt
		// that reads a reply breaks out of the loop, so a null from decompress still ends the loop
		// with a null result.
		for (int i = 0; i < 3; i++) {
			HttpURLConnection con = NetUtils.createConnection(strUrl, "POST", null);
			try {
				OutputStream out = con.getOutputStream();
				out.write(data);
				out.flush();
				out.close();

				InputStream is = con.getInputStream();
				// The first five bytes of the reply are dropped, and only what follows is handed
				// to decompress; the other two requests do the same.
				is.skip(5);
				byte[] bytes = IOUtils.InputStreamToByte(is);
				is.close();
				byte[] bResult = com.tencent.utils.Zip.decompress(bytes);
				if (bResult != null)
					strResult = new String(bResult, "UTF-8");
				break;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		return strResult;
	}

	public static String getStaticXML(String strUrl) {
		String strResult = null;
		HttpURLConnection con = null;
		InputStream is = null;
		try {
			con = NetUtils.createConnection(strUrl, "GET", null);
			is = con.getInputStream();

			is.skip(5);
			byte[] bytes = IOUtils.InputStreamToByte(is);
			is.close();
			byte[] bResult = com.tencent.utils.Zip.decompress(bytes);
			if (bResult != null)
				strResult = new String(bResult, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeQuietly(is);
			if (con != null) {
				con.disconnect();
			}
		}

		return strResult;
	}

	public static String postXML2Server(String xml, String strUrl) {
		// Empty or null input returns "" without touching the network. Otherwise the result is
		// whatever postByte2Server returns, which can be null.
		String strResult = "";
		if (TextUtils.isEmpty(xml)) {
			return strResult;
		}
		try {
			byte[] data = xml.getBytes("UTF-8");
			strResult = postByte2Server(data, strUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Unlike postByte2Server, this makes a single attempt, opens the connection directly from URL
	 * and inflates the reply with Zip.unGZip. setDoOutput(true) makes an HTTP connection send a
	 * POST.
	 */
	public static String PostXML2Server_GZIP(String xml, String strUrl) {
		URLConnection con = null;
		OutputStreamWriter out = null;
		InputStream is = null;
		try {
			URL url = new URL(strUrl);
			con = url.openConnection();
			con.setDoOutput(true);

			out = new OutputStreamWriter(con.getOutputStream());
			out.write(new String(xml.getBytes("UTF-8")));

			out.flush();
			out.close();

			is = con.getInputStream();
			is.skip(5);
			byte[] bytes = IOUtils.InputStreamToByte(is);
			is.close();

			byte[] bResult = Zip.unGZip(bytes);
			if (bResult != null)
				return new String(bResult, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeQuietly(out);
			StreamUtil.closeQuietly(is);
			// Only HttpURLConnection has disconnect, so other connection types rely on the stream
			// closes above.
			if (con instanceof HttpURLConnection) {
				((HttpURLConnection) con).disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Any parser setup, parse or read failure is printed and yields null.
	 */
	public static Document strToDocument(String strResponse, String PackTag_start, String PackTag_end) {
		strResponse = fixString(strResponse, PackTag_start, PackTag_end);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(strResponse.getBytes());
			Document doc = builder.parse(inputStream);
			inputStream.close();
			return doc;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When the start and end tags occur different numbers of times, everything from the last start
	 * tag onward is dropped and the root is closed. Example: "<root><body><i>a</i><i>b" with "<i>"
	 * and "</i>" has 2 starts and 1 end. It is cut at the second "<i>" and becomes
	 * "<root><body><i>a</i></body></root>".
	 */
	private static String fixString(String strbody, String start, String end) {
		int startTime = occurTimes(strbody, start);
		int endTime = occurTimes(strbody, end);
		if (startTime != endTime) {
			int index = strbody.lastIndexOf(start);
			strbody = strbody.substring(0, index);
			strbody += "</body></root>";
		}
		return strbody;
	}

	/**
	 * Each search restarts one character after the last hit, so overlapping matches count: "aa"
	 * occurs twice in "aaa", at 0 and 1. The -2 sentinel makes the first search start at index 0.
	 */
	private static int occurTimes(String strData, String strComp) {
		int pos = -2;
		int times = 0;
		while (pos != -1) {
			if (pos == -2)
				pos = -1;
			pos = strData.indexOf(strComp, pos + 1);

			if (pos != -1)
				times++;
		}
		return times;
	}
}
