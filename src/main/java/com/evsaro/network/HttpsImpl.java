package com.evsaro.network;

import android.net.Proxy;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsImpl extends HttpImpl {
	/**
	 * Holds this request's connection apart from HttpImpl's private one; cleanup disconnects it.
	 */
	private HttpsURLConnection mHttpsConn = null;

	/**
	 * 构造函数
	 */
	public HttpsImpl(TaskObserver aObserver) {
		super(aObserver);
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.HttpImpl#getProtocol()
	 */
	@Override
	public int getProtocol() {
		// Identifier 2 marks HTTPS.
		return 2;
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.HttpImpl#sendTask(com.evsaro.network.NetTask)
	 */
	@Override
	public void sendTask(NetTask aTask) {
		if (null == aTask) return;

		mOutputStream = null;
		mInputStream = null;
		mByteStream = null;
		// Stays 8 for any non-200 response, since no other status codes are mapped here.
		int nErrCode = 8;

		try {
			// POST
			formatUrl(aTask, "https://");

			// 连接
			mHttpsConn = null;
			mHttpsConn = getConnection(mUrl);
			mHttpsConn.setDoInput(true);
			mHttpsConn.setDoOutput(true);
			mHttpsConn.setRequestProperty("User-Agent", "SOSO Client Service");
			mHttpsConn.setRequestMethod("POST");
			mHttpsConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;Charset=UTF-8");

			// 设置参数
			String strData = aTask.getData();
			// Uses the platform default charset, which is UTF-8 on Android; null or empty data
			// sends no body and no Content-Length header.
			byte[] aBytes = (null != strData) ? (strData.getBytes()) : null;
			int nContentLength = (null != aBytes) ? aBytes.length : 0;
			if (nContentLength > 0) {
				mHttpsConn.setRequestProperty("Content-Length",
						String.valueOf(nContentLength));
			}
			// Headers must all be set before connecting.
			mHttpsConn.connect();

			// 附上上行数据
			if (nContentLength > 0) {
				mOutputStream = new DataOutputStream(
						mHttpsConn.getOutputStream());
				mOutputStream.write(aBytes);
				mOutputStream.flush();
				// The stream stays open here; the cleanup override flushes and closes it.
				aBytes = null;
			}

			// 获取下行数据
			boolean bDataRecv = false;
			bDataRecv = (HttpsURLConnection.HTTP_OK == mHttpsConn
					.getResponseCode()) ? true : false;
			if (bDataRecv) {
				mInputStream = mHttpsConn.getInputStream();
				readBlocks(mInputStream, aTask);
				nErrCode = 0;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			nErrCode = 2;
		} finally {
			try {
				// mCurTask is never set, so doCancel has no effect on this class.
				handleResult(aTask, mByteStream, nErrCode);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			try {
				// Has its own try so cleanup still runs when handleResult throws.
				cleanup();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.HttpImpl#cleanup()
	 */
	@Override
	protected synchronized void cleanup() throws Exception {
		if (null != mOutputStream) {
			mOutputStream.flush();
			mOutputStream.close();
			mOutputStream = null;
		}

		if (null != mInputStream) {
			mInputStream.close();
			mInputStream = null;
		}

		if (null != mHttpsConn) {
			mHttpsConn.disconnect();
		}
	}

	// 根据当前是否用proxy决定使用getConnection的方式
	private static HttpsURLConnection getConnection(String strUrl) {
		try {
			HttpsURLConnection connection = null;
			URL mURL = new URL(strUrl);
			// Uses the same proxy choice as HttpImpl, with the system proxy host as an HTTP proxy
			// when set, and returns null on any failure.
			String strHost = Proxy.getDefaultHost();
			if (null != strHost && strHost.length() > 0) {
				InetSocketAddress pAddress = new InetSocketAddress(strHost,
						Proxy.getDefaultPort());
				java.net.Proxy pProxy = new java.net.Proxy(
						java.net.Proxy.Type.HTTP, pAddress);
				connection = (HttpsURLConnection) mURL.openConnection(pProxy);
			} else {
				connection = (HttpsURLConnection) mURL.openConnection();
			}
			return connection;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
