package com.tencent.component;

import com.tencent.utils.L;
import com.tencent.utils.NetUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Downloads one song into a cache file on its own thread, for ExMusicPlayer to play the file while
 * the rest still arrives. The size so far, the share of the whole and a failure can be read at any
 * time.
 */
public class DownloadThread implements Runnable {

	private static final String TAG = "DownloadThread";

	private final String mUrl;
	private final String mFilePath;
	private Thread mThread;

	private volatile boolean mStop = false;
	private volatile boolean mError = false;
	private volatile long mDownloadedSize = 0;
	private volatile long mTotalSize = 0;

	public DownloadThread(String url, String filePath) {
		mUrl = url;
		mFilePath = filePath;
	}

	public void startThread() {
		mThread = new Thread(this, TAG);
		mThread.start();
	}

	/**
	 * Ends the download at its next read; with interrupt the thread is also woken if it waits on
	 * the network.
	 */
	public void stopThread(boolean interrupt) {
		mStop = true;
		if (interrupt && mThread != null) {
			mThread.interrupt();
		}
	}

	public long getDownloadedSize() {
		return mDownloadedSize;
	}

	public boolean isError() {
		return mError;
	}

	/** Share of the song downloaded, 0 to 100; 0 while the size is not known. */
	public int getPercent() {
		if (mTotalSize <= 0) {
			return 0;
		}
		return (int) (mDownloadedSize * 100 / mTotalSize);
	}

	@Override
	public void run() {
		HashMap<String, String> msgHeader = NetUtils.getMsgHeader(mUrl);
		HttpURLConnection urlConn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			urlConn = NetUtils.createConnection(mUrl, "GET", msgHeader);
			mTotalSize = urlConn.getContentLength();
			in = urlConn.getInputStream();
			out = new FileOutputStream(mFilePath);
			byte[] buf = new byte[10240];
			int n;
			while (!mStop && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				mDownloadedSize += n;
			}
		} catch (Exception e) {
			if (!mStop) {
				mError = true;
				L.E(TAG, "download failed: " + e);
			}
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (urlConn != null) urlConn.disconnect();
		}
	}
}
