/*
 * Sends an HTTP-style request over the WNS service instead of a socket and delivers the reply
 * through a listener callback. asyncExecute first lets prepare URL-encode any stored params into
 * the output stream of a POST request, then builds the request packet and passes it to WnsClient's
 * service. When the transfer finishes, the response header is removed from the business buffer and
 * the result is handed to the listener. getInputStream returns null because response bodies arrive
 * only through that callback.
 */
package com.tencent.wns.http;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WnsAsyncHttpUrlConnection extends WnsHttpUrlConnection {
	
	private static final String TAG = "WnsAsyncHttpUrlConnection";
	private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
	
	private WnsAsyncHttpRequest.Listener listener = null;
	private Map<String, String> params = null;
	
	public WnsAsyncHttpUrlConnection(URL url) {
		super(url);
	}

	@Override
	public synchronized InputStream getInputStream() throws IOException {
		return null;
	}
	
	/**
	 * Returns -1 when there is no listener and throws an IOException when prepare fails or when no
	 * request packet can be built. Otherwise it returns the result of service.sendRequest.
	 */
	public int asyncExecute(final WnsAsyncHttpRequest.Listener listener) throws IOException{
		if(listener == null)
			return -1;
		WnsService service = WnsClient.Instance;
		final String cmd = getRequestWnsCmd();
		// A read timeout that is zero or negative becomes 60,000 ms.
		int timeout = getReadTimeout();
		if(timeout<=0) {
			timeout = 60 * 1000;
		}
		// Encoding failures surface from encodeParameters as RuntimeException and are rethrown
		// here as IOException.
		try{
			prepare();
		}
		catch(RuntimeException e){
			WnsClientLog.e(TAG, "prepare error", e);
			throw new IOException("prepare error", e);
		}
		
		byte[] buf = createRequest();// 组包
		if(buf==null){
			WnsClientLog.e(TAG, "createRequest buffer is null");
			throw new IOException("createRequest buffer is null");
		}
		
		WnsClientLog.i(TAG, "[asyncExecute] request cmd=" + cmd);
		
		return service.sendRequest(cmd, timeout, getTraceId(), buf, 
				false, new RemoteCallback.TransferCallback() {
			
			public void onTransferFinished(RemoteData.TransferArgs args, RemoteData.TransferResult transferResult) {
				int wnsCode = transferResult.getWnsCode();
				WnsClientLog.i(TAG, "[asyncExecute] response cmd=" + cmd 
						+ " wc:" + wnsCode + " bc:" 
						+ transferResult.getBizCode()
						+ " msg:" + transferResult.getBizMsg());
				// 解包
				WnsAsyncHttpResponseImpl response = new WnsAsyncHttpResponseImpl(WnsAsyncHttpUrlConnection.this,
																			transferResult);
				// The body is filled only when the transport code is 0 and a buffer exists.
				// Otherwise the response keeps its empty content, and the listener is still
				// called.
				if(wnsCode == 0 && transferResult.getBizBuffer() != null){
					byte[] buffer = transferResult.getBizBuffer();
					// 解掉包头
					int header_len = getRspHeaderLength(buffer);
					// For example, a 100-byte buffer with a 20-byte header yields 80 content bytes
					// copied from index 20. A header length of 0 forces len to 0, so no content is
					// set, and a header longer than the buffer also leaves the content empty.
					int len = buffer.length - header_len;
					int start_pos = header_len;
					if(header_len == 0){
						start_pos = len;
						len = 0;
					}
					if(len > 0) {
						byte[] content = new byte[len];
						System.arraycopy(buffer, start_pos, content, 0, len);
						response.setContent(content);
					}
				}
				listener.onResponse(response);// 回调
			}
		});
	}
	
	/**
	 * Params go into a HashMap, so a repeated key keeps only its last value and the encoded order
	 * is not fixed.
	 */
	public void setParams(String key, String value){
		if(params==null)
			params = new HashMap<String, String>();
		params.put(key, value);
	}
	
	/**
	 * Params are written only for a POST whose output stream is still empty, so a body written by
	 * the caller wins and the params are dropped with a warning. The cast assumes the parent's
	 * output stream is a ByteArrayOutputStream.
	 */
	private void prepare() throws IOException{
		String method = getRequestMethod();
		if(!"POST".equals(method))
			return;
		if(params==null||params.isEmpty())
			return;
		ByteArrayOutputStream os = (ByteArrayOutputStream) getOutputStream();
		if(os==null)
			return;
		byte[] buffer = os.toByteArray();
		if(buffer!=null&&buffer.length!=0){
			WnsClientLog.w(TAG, "set params but outputstram is not empty , so ignore params.");
			return;
		}
		buffer = encodeParameters(params, DEFAULT_PARAMS_ENCODING);
		if(buffer==null || buffer.length == 0){
			WnsClientLog.e(TAG, "encodeparameters error");
			return;
		}
		for (byte b : buffer) {
			os.write(b);
		}
	}
	
	/**
	 * Each key and value is URL-encoded and followed by '&', so the string ends with a trailing
	 * '&'; for example, {"a":"1 2"} becomes "a=1+2&".
	 */
	private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
				encodedParams.append('&');
			}
			return encodedParams.toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
		}
	}
}
