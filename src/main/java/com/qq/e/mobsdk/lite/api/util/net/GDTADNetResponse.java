/*
 * Wraps an Apache HttpClient response and turns its body into bytes or text through a three-step
 * chain. getContentAsString calls getContentAsByteArray, which calls getRawContentAsByteArray. The
 * raw step yields null unless the status is 200. The middle step gunzips when Content-Encoding
 * mentions gzip. The top step decodes with the entity charset or a fallback. The request field
 * serves only the error log message.
 */
package com.qq.e.mobsdk.lite.api.util.net;

import com.qq.e.mobsdk.lite.api.util.GDTLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class GDTADNetResponse {
	private HttpResponse origResp;
	private GDTADNetRequest req;
	public GDTADNetResponse(HttpResponse origResp){
		this.origResp = origResp;
	}
	protected HttpResponse getOrigResp() {
		return origResp;
	}

	public GDTADNetResponse(HttpResponse origResp, GDTADNetRequest req) {
		this.origResp = origResp;
		this.req = req;
	}

	public InputStream getRawContent() throws IllegalStateException, IOException {
		return origResp.getEntity().getContent();
	}

	public void close() throws IllegalStateException, IOException{
		origResp.getEntity().getContent().close();
	}

	protected byte[] getRawContentAsByteArray() throws IOException{
		if (HttpStatus.SC_OK == getStatusCode()) {
			long contentLen = origResp.getEntity().getContentLength();
			InputStream in = origResp.getEntity().getContent();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Copies 1024-byte chunks until read reports end of stream with -1.
			for (int len = in.read(buffer); len > 0; len = in.read(buffer)) {
				bo.write(buffer, 0, len);
			}
			// A negative length means the length is unknown, so the check is skipped; a declared
			// 500 with 480 bytes read throws.
			if (contentLen > 0 && bo.size() != contentLen) {
				throw new IOException(String.format(Locale.US,
						"ContentLength not match (%d,%d)", bo.size(),
						contentLen));
			}
			return bo.toByteArray();
		} else {
			return null;
		}
	}

	public byte[] getContentAsByteArray() throws IOException{
		byte[] content = getRawContentAsByteArray();
		if (content == null) {// 代表无响应或者非200的响应内容
			GDTLogger.e("HTTPStatus Error for PlainRequst to URL"
					+ req.getUrlWithParas() + " ;statusCode=" + getStatusCode());
			return null;
		} else {
			Header header = getOrigResp().getEntity().getContentEncoding();
			if (header != null && header.getValue().contains("gzip")) {
				// ZipCompress returns null on corrupt gzip, so this method can also return null
				// for a 200 response.
				return ZipCompress.decompressByGzip(content);
			}
		}
		return content;
	}

	public String getContentAsString(String defaultCharset) throws IOException{
		byte[] content = this.getContentAsByteArray();
		if (content == null) {// 代表无响应或者非200的响应内容
			return null;
		}

		// An empty 200 body gives "" rather than null, so callers can tell an empty body from a
		// failed request.
		if (content.length == 0) {
			return "";// 响应内容为空,也返回空String
		}

		String charset = null;
		try {
			// The charset comes from the Content-Type header; any failure to parse it falls back
			// to the default.
			charset = EntityUtils.getContentCharSet(origResp.getEntity());
		} catch (Throwable e) {
		}
		if (charset == null) {
			// 设置为defaultCharset
			charset = defaultCharset;
		}
		// An unknown charset name throws UnsupportedEncodingException, which is an IOException.
		return new String(content, charset);
	}

	public String getContentAsString() throws IOException{
		return getContentAsString("UTF-8");
	}

	public int getStatusCode() {
		return origResp.getStatusLine().getStatusCode();
	}
}
