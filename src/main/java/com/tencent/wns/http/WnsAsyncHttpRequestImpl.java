/*
 * Builds a one-shot asynchronous HTTP request over a WNS-backed URL connection. The constructor
 * opens the connection through the proxy with a custom stream handler. Headers and params can be
 * set only until execute marks the request as sent; after that they throw IllegalStateException.
 * If opening fails, the connection stays null, setters quietly do nothing, and execute throws
 * IOException.
 */
package com.tencent.wns.http;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WnsAsyncHttpRequestImpl implements WnsAsyncHttpRequest {

	public static final String TAG = WnsAsyncHttpRequestImpl.class.getSimpleName();
	
	private URL pURL = null;
	private WnsAsyncHttpUrlConnection conn = null;
	private boolean isSend = false;
	
	private int method;
	
	public WnsAsyncHttpRequestImpl(int method, String host, String traceId) throws MalformedURLException {
		this.method = method;
		// The custom stream handler makes openConnection produce the WNS connection type that the
		// cast on the next line expects.
		pURL = new URL(null, host, WnsAsyncHttpURLStreamHandler.getInstance());
		try {
			conn = (WnsAsyncHttpUrlConnection) UrlConnectionProxy.openConnection(pURL);
			conn.setTraceId(traceId);
			// 1 is POST
			if(method == 1){
				conn.setDoOutput(true);
				conn.setDoInput(true);
			}
		} catch(IOException e) {
			WnsClientLog.e(TAG, "", e);
		}
	}
	
	public URL getURL() {
		return pURL;
	}

	public int getRequestMethod() {
		return this.method;
	}

	public void addRequestProperty(String key, String value) {
		if(isSend)
			throw new IllegalStateException("request has been sent.");
		if(conn!=null)
			conn.addRequestProperty(key, value);
	}

	public String getRequestProperty(String field) {
		if(conn!=null) 
			return conn.getRequestProperty(field);
		return null;
	}

	/**
	 * Only the read timeout is set, and asyncExecute falls back to 60 seconds when this is 0 or
	 * negative.
	 */
	public void setTimeout(int timeout) {
		if(conn!=null)
			conn.setReadTimeout(timeout);
	}
	
	public OutputStream getOutputStream() throws IOException{
		return conn.getOutputStream();
	}

	/**
	 * Always returns 0, whatever the send result. With a null connection it throws an IOException and the
	 * request is not marked as sent.
	 */
	public int execute(WnsAsyncHttpRequest.Listener listener) throws IOException{
		if(isSend)
			throw new IllegalStateException("request has been sent.");
		int result = 0;
		if(conn==null)
			throw new IOException("connection could not be opened.");
		// The request is flagged as sent before asyncExecute runs, so even if that call throws,
		// the request cannot be executed or changed again.
		isSend = true;
		conn.asyncExecute(listener);
		return result;
	}

	public void setParams(String name, String value) {
		if(isSend)
			throw new IllegalStateException("request has been sent.");
		if(conn!=null)
			conn.setParams(name, value);
	}

}
