/*
 * Singleton, registered with AppContainer under key 10, that relays a share result to a Handler
 * set by the caller.
 */
package com.tencent.qqmusicpad.business.javascriptbridge;

import android.os.Handler;

import com.tencent.qqmusicpad.AppContainer;

public class JsBridgeHelper extends AppContainer {

	public static final int SHARE_RET_SUCCESS = 0;

	public static final int SHARE_RET_FAILED = 1;

	public static final int SHARE_TYPE_QQ_FRIEND = 0;

	public static final int SHARE_TYPE_WX_FRIEND = 1;

	public static final int SHARE_TYPE_WX_SNS = 2;
	
	public static final int SHARE_TYPE_QZONE_WEIBO = 3;

	private static JsBridgeHelper instance = null;

	/**
	 * Returns nothing: it creates the instance once and passes it to setInstance on every call.
	 */
	public synchronized static void getInstance() {
		if (instance == null) {
			instance = new JsBridgeHelper();
		}
		setInstance(instance, 10);
	}

	private JsBridgeHelper() {
	};

	private Handler mCallback = null;

	public synchronized void setHandler(Handler callback) {
		mCallback = callback;
	}

	/**
	 * A failed share is sent as message -1, otherwise v is sent as it is. The handler is cleared
	 * after one message, so later results are dropped until setHandler is called again.
	 */
	public synchronized void onShareResult(int type, int v) {
		if (type != SHARE_RET_SUCCESS) {
			v = -1;
		}
		if (mCallback != null) {
			mCallback.sendEmptyMessage(v);
			mCallback = null;
		}
	}
}
