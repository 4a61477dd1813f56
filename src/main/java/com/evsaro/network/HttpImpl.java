/*
 * Sends one request described by a NetTask over HttpURLConnection and reports the outcome to a
 * TaskObserver. sendTask builds the URL with formatUrl and opens a connection through
 * getConnection, which uses the system proxy when one is set. It then writes any POST body and, on
 * 200 or 206, reads the reply through readBlocks into mByteStream, optionally streaming chunks to
 * the observer. Its finally block hands the bytes and an error code to handleResult, then cleanup
 * closes the streams and disconnects. Per-request state lives in instance fields, so overlapping
 * sendTask calls on one instance overwrite each other's URL, streams and connection.
 */
package com.evsaro.network;

import android.net.Proxy;

import com.evsaro.util.Logger;
import com.evsaro.utils.ValueMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class HttpImpl implements NetworkImpl {
	/**
	 * Read buffer size for readBlocks; reads that fill the whole block pass this shared buffer
	 * itself to onNewData, while shorter reads get a trimmed copy.
	 */
	protected static final int		mBlockSize		= 1024;

	protected DataOutputStream		mOutputStream	= null;
	protected InputStream			mInputStream	= null;
	protected ByteArrayOutputStream	mByteStream		= null;
	private HttpURLConnection		mConnection		= null;

	// 传入对象
	protected TaskObserver			mObserver		= null;
	/**
	 * Built by formatUrl and, for GET, extended with the query string before the connection is
	 * opened.
	 */
	protected String				mUrl			= null;
	/**
	 * Set at the start of sendTask and cleared by cleanup, so doCancel only reaches a task while
	 * its request is running.
	 */
	private NetTask					mCurTask		= null;

	/**
	 * 构造函数
	 */
	public HttpImpl(TaskObserver aObserver) {
		mObserver = aObserver;
		mCurTask = null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.NetworkImpl#getProtocol()
	 */
	@Override
	public int getProtocol() {
		// Identifier 1 marks plain HTTP; HttpsImpl returns 2.
		return 1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.NetworkImpl#sendTask(com.evsaro.network.NetTask)
	 */
	@Override
	public void sendTask(NetTask aTask) {
		if (null == aTask) return;

		mCurTask = aTask;
		mOutputStream = null;
		mInputStream = null;
		mByteStream = null;
		// Stays 8 when the response is not 200, 206, 404, 502 or 408; an exception sets 2 and a
		// successful read sets 0.
		int nErrCode = 8;

		try {
			// GET/POST
			formatUrl(aTask, "http://");
			StringBuffer pBodyData = null;
			int nMethod = aTask.getMode();
			boolean bUseChunk = false;
			// Mode 0 is GET with parameters in the query, mode 1 is POST with parameters as the
			// body; any other mode returns early, and the finally block still reports code 8.
			switch (nMethod) {
			case 0:
				String strParams = aTask.getParams();
				if (strParams != null && strParams.length() > 0) {
					mUrl = mUrl + "?" + strParams;
				}
				break;

			case 1:
				pBodyData = new StringBuffer();
				if (null != aTask.getParams()) {
					pBodyData.append(aTask.getParams());
				}
				// Marks the request as POST, which turns on output and turns off caching below.
				bUseChunk = true;
				break;

			default:
				Logger.log("Invalid Request, Method = " + nMethod);
				return;
			}

			// 连接
			Logger.log("--->  NetTask getConnection ");
			Logger.log("--->  NetTask mUrl: " + mUrl);
			mConnection = null;
			mConnection = getConnection(mUrl);
			mConnection.setDoInput(true);
			mConnection.setDoOutput(bUseChunk);
			mConnection.setUseCaches(!bUseChunk); // Don't us a cached copy.
			mConnection.setConnectTimeout(aTask.getConnectTimeout());
			mConnection.setReadTimeout(aTask.getReadTimeout());
			mConnection.setRequestProperty("User-Agent", "Dalvik/1.4.0 (Linux; U; Android)");

			// 设置参数
			byte[] aBytes = aTask.getBytes();
			// Counts the UTF-8 bytes of the body, so the length matches what goes out.
			int nContentLength = (null != pBodyData) ? (pBodyData.toString().getBytes("UTF-8").length) : 0;
			if (0 == nMethod) {
				mConnection.setRequestMethod("GET");
				mConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} else if (1 == nMethod) {
				mConnection.setRequestMethod("POST");
				mConnection.setRequestProperty("Charset", "UTF-8");
				// A non-empty params body wins over raw bytes, both here and when writing; raw
				// bytes only get the octet-stream type and a Connection header chosen by
				// keepAlive.
				if (nContentLength > 0) {
					mConnection.setRequestProperty("Content-Length",
							nContentLength + "");
				} else if (null != aBytes && aBytes.length > 0) {
					mConnection.setRequestProperty("Content-Type",
							"application/octet-stream");
					mConnection.setRequestProperty("Connection",
							aTask.keepAlive() ? "Keep-Alive" : "close");
				}
			}

			// Task headers are applied after the defaults, so a key already set above, such as
			// Content-Type, takes the task's value; null elements are skipped.
			ValueMap pProperties = aTask.getProperties();
			if (null != pProperties) {
				int nSize = pProperties.size();
				for (int nIdx = 0; nIdx < nSize; nIdx++) {
					ValueMap.Element pElement = pProperties.elementAt(nIdx);
					if (null != pElement) {
						mConnection.setRequestProperty(pElement.getKey(),
								pElement.getValue());
					}
				}
			}

			// All headers must be set before this call, since HttpURLConnection rejects request
			// properties once connected.
			mConnection.connect();

			// 附上上行数据
			if (1 == nMethod) {
				mOutputStream = new DataOutputStream(
						mConnection.getOutputStream());
				if (nContentLength > 0) {
					mOutputStream.write(pBodyData.toString().getBytes("UTF-8"));
				} else if (null != aBytes && aBytes.length > 0) {
					mOutputStream.write(aBytes);
				}
				mOutputStream.flush();
				mOutputStream.close();
			}
			aBytes = null;

			// 获取下行数据
			boolean bDataRecv = false;
			int resp = mConnection.getResponseCode();
			// Only 200 and 206 read a body; other codes leave mByteStream null, so the observer
			// receives null bytes.
			bDataRecv = (HttpURLConnection.HTTP_OK == resp || HttpURLConnection.HTTP_PARTIAL == resp);
			if (bDataRecv) {// 200 / 206
				mInputStream = mConnection.getInputStream();
				readBlocks(mInputStream, aTask);
				nErrCode = 0;
			} else {
				switch (resp) {
				case HttpURLConnection.HTTP_NOT_FOUND:
					nErrCode = 3;
					break;

				case HttpURLConnection.HTTP_BAD_GATEWAY:
					nErrCode = 4;
					break;

				case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
					nErrCode = 1;
					break;
				}
			}
		} catch (Exception aException) {
			Logger.log(aException.toString(), 6);
			aException.printStackTrace();
			nErrCode = 2;
		} finally {
			try {
				// A canceled task that otherwise succeeded is reported as 7; the read loop itself
				// does not check cancellation.
				if (0 == nErrCode && aTask.isCanceled()) {
					nErrCode = 7;
				}
				// Must run before cleanup, which closes and nulls mByteStream.
				handleResult(aTask, mByteStream, nErrCode);
				cleanup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.evsaro.network.NetworkImpl#doCancel()
	 */
	@Override
	public void doCancel() {
		if (null != mCurTask) {
			mCurTask.setCanceled(true);
		}
	}

	// 生成结果
	protected void handleResult(NetTask aTask, ByteArrayOutputStream aOutput,
			int aErrorCode) {
		// Takes the bytes from the mByteStream field, not from aOutput; nothing is reported when
		// the task or the observer is null.
		if (null != aTask && null != mObserver) {
			byte[] aResultBytes = (null != mByteStream) ? mByteStream
					.toByteArray() : null;
			mObserver.onResult(aTask, aResultBytes, aErrorCode);
			aResultBytes = null;
		}
	}

	/**
	 * Reads to end of stream into a fresh mByteStream and, when the task is notifying, calls
	 * onNewData with each chunk, the running total and the Content-Length, which is -1 when
	 * unknown. Reads of 1024, 1024 and 452 bytes give totals 1024, 2048 and 2500.
	 */
	protected synchronized void readBlocks(InputStream aInputStream,
			NetTask aTask) throws Exception {
		if (null == aInputStream) return;

		int nTotalSize = mConnection.getContentLength();
		mByteStream = new ByteArrayOutputStream();
		byte[] pBlock = new byte[mBlockSize];
		int nCount = 0;
		int nLen;
		while ((nLen = mInputStream.read(pBlock)) != -1) {
			byte[] pCopy = pBlock;
			if (nLen < mBlockSize) {
				pCopy = new byte[nLen];
				System.arraycopy(pBlock, 0, pCopy, 0, nLen);
			}
			mByteStream.write(pCopy, 0, nLen);
			nCount += nLen;
			if (null != mObserver && (null != aTask) && aTask.isNotifying()) {
				mObserver.onNewData(aTask, pCopy, nCount, nTotalSize);
			}
		}
		pBlock = null;
	}

	/**
	 * The output stream was already closed in sendTask, so only its reference is dropped here.
	 */
	protected synchronized void cleanup() throws Exception {
		if (null != mOutputStream) {
			mOutputStream = null;
		}

		if (null != mInputStream) {
			mInputStream.close();
			mInputStream = null;
		}

		if (null != mByteStream) {
			mByteStream.close();
			mByteStream = null;
		}

		if (null != mConnection) {
			mConnection.disconnect();
		}
		mCurTask = null;
	}

	// Url = Host + ":" + Port
	protected void formatUrl(NetTask aTask, String strStart) {
		mUrl = "";
		final int nPort = aTask.getPort();
		if (nPort > 0) {
			String strHost = aTask.getUrl();

			// 确保有正确的前缀
			if (null != strStart && strStart.length() > 0) {
				boolean bAddPrefix = false;
				// A host no longer than the prefix cannot already start with it, so it is prefixed
				// without comparing.
				if (strHost.length() <= strStart.length()) {
					bAddPrefix = true;
				} else {
					String strPrefix = strHost.substring(0, strStart.length());
					if (strPrefix.compareToIgnoreCase(strStart) != 0) {
						bAddPrefix = true;
					}
				}
				if (bAddPrefix) {
					strHost = strStart + strHost;
				}
			}

			// 设置端口号
			int nPos = strHost.indexOf("://");
			// Moves past "://" so the path search starts after the scheme; with no scheme the
			// search starts at 0.
			nPos = (nPos > 0) ? (nPos + 3) : 0;
			nPos = strHost.indexOf("/", nPos);
			if (nPos > 0) {
				final String strURL = strHost.substring(0, nPos);
				final String strURI = strHost.substring(nPos,
						strHost.length());
				mUrl = strURL + ":" + nPort + strURI;
			} else {
				mUrl = strHost + ":" + nPort;
			}
		}
		if (mUrl.length() <= 0) {
			mUrl = aTask.getUrl();
		}
	}

	// 根据当前是否用proxy决定使用getConnection的方式
	private static HttpURLConnection getConnection(String strUrl) {
		try {
			HttpURLConnection connection = null;
			URL mURL = new URL(strUrl);
			// When the system reports a proxy host, the connection goes through it as an HTTP
			// proxy; any failure prints the stack trace and returns null.
			String strHost = Proxy.getDefaultHost();
			if (null != strHost && strHost.length() > 0) {
				InetSocketAddress pAddress = new InetSocketAddress(strHost,
						Proxy.getDefaultPort());
				java.net.Proxy pProxy = new java.net.Proxy(
						java.net.Proxy.Type.HTTP, pAddress);
				connection = (HttpURLConnection) mURL.openConnection(pProxy);
			} else {
				connection = (HttpURLConnection) mURL.openConnection();
			}
			return connection;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
