/*
 * Wraps a WNS transfer result and the connection that issued it as an HTTP-style response. Header
 * lookups go to the connection, status and messages come from the transfer result, and the body is
 * whatever the connection callback stored through setContent.
 */
package com.tencent.wns.http;

import com.tencent.wns.client.inte.WnsAsyncHttpResponse;
import com.tencent.wns.ipc.RemoteData;

import java.util.List;
import java.util.Map;

public class WnsAsyncHttpResponseImpl implements WnsAsyncHttpResponse {

	private WnsAsyncHttpUrlConnection conn;
	/**
	 * Starts empty, so a response with an error or no body reports a length of 0 instead of null.
	 */
	private byte[] content = new byte[0];
	private RemoteData.TransferResult wnsTransferResult;
	
	public WnsAsyncHttpResponseImpl(WnsAsyncHttpUrlConnection conn, RemoteData.TransferResult wnsTransferResult) {
		this.conn = conn;
		this.wnsTransferResult = wnsTransferResult;
	}

	public String getHeaderField(String key) {
		if(conn!=null)
			return conn.getHeaderField(key);
		return null;
	}

	public Map<String, List<String>> getHeaderFields() {
		if(conn!=null)
			return conn.getHeaderFields();
		return null;
	}

	/**
	 * Any non-zero WNS transport code is reported as 503; only on a zero code is the business code
	 * returned as the HTTP status.
	 */
	public int getHttpResponseCode() {
		int wnsCode = getWnsCode();
		if(wnsCode != 0)
			return 503;
		return wnsTransferResult.getBizCode();
	}

	public int getContentLength() {
		if(content!=null)
			return content.length;
		return 0;
	}

	public byte[] getContent() {
		return content;
	}

	public int getWnsCode() {
		return wnsTransferResult.getWnsCode();
	}

	public int getWnsSubCode() {
		return 0;
	}

	public String getWnsMessage() {
		return wnsTransferResult.getBizMsg();
	}

	/**
	 * Accepts null, which getContentLength then reports as 0 while getContent returns null.
	 */
	public void setContent(byte[] content) {
		this.content = content;
	}
}
