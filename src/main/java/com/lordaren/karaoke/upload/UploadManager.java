/*
 * Wraps a native upload library behind a lazily created singleton. A static initializer loads the
 * library once. getInstance then builds the manager and runs init, which registers the
 * UploadNativeCallback class with native code and subscribes to network changes. Upload, cancel,
 * server switch, result notification and CRC calls pass straight to native methods when the
 * library is loaded, and otherwise do nothing or return null. Each public method first checks a
 * flag bit in SwordSwitches.switches7, and when SwordProxy reports the call as supported, it
 * returns the proxy's result and skips the rest of the method.
 */
package com.lordaren.karaoke.upload;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.os.Native;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.NetworkState;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.wns.service.WnsNativeCallback;

/**
 * 上传管理，封装native上传接口
 * 
 */
public class UploadManager implements NetworkStateListener {

	/**
	 * Set only inside the synchronized block in loadNativeLibrary; the forwarding methods read it
	 * and return without touching native code while it is false.
	 */
	private static boolean nativeLoaded = false;

	static {
		// Runs when the class loads, so the library is usually present before any instance exists;
		// init calls this again in case this attempt failed.
		loadNativeLibrary();
	}

	/**
	 * Singleton upload instance
	 */
	private static volatile UploadManager instance = null;

	/**
	 * Mark initialized
	 */
	private volatile boolean initialized = false;

	/**
	 * Upload manager Load Library
	 */
	public static void loadNativeLibrary() {
		// This proxy guard opens every public method: when the flag bit is set and SwordProxy
		// supports the call, the method returns early.
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[234] >> 5) & 1) > 0
				&& SwordProxy.proxyOneArg(null, null, 69078).isSupported) {
			return;
		}
		// Lock-free fast path once the library has loaded successfully.
		if (nativeLoaded) {
			return;
		}

		synchronized (UploadManager.class) {
			// Rechecked under the class lock because two threads can both pass the unlocked check;
			// after one success no thread loads again, while a failure leaves the flag false so
			// the next call retries.
			if (!nativeLoaded) {
				try {
					// Native.loadLibrary's boolean result is stored directly, so a false return
					// also leaves the flag false.
					nativeLoaded = Native.loadLibrary("upload");
				} catch (Exception e) {
					Log.e("UploadNativeTag", "load lib upload fail, " + e);
					nativeLoaded = false;
				}
			}
		}
	}

	/**
	 * 初始化native模块，注册native回调类<br/>
	 * 
	 * @param callbackClassName
	 *            native回调类的类名
	 * @return 是否成功
	 */
	private static native boolean nativeInitApp(String callbackClassName);

	/**
	 * Return upload manager instance
	 * 
	 * @return Upload manager instance
	 */
	public static UploadManager getInstance() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[235] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69081);
			if (result.isSupported) {
				return ((UploadManager) result.result);
			}
		}
		// Double-checked locking on the volatile field: init runs before the manager is published,
		// so other threads never see it before init has been attempted. The instance is stored
		// even when init returns false; initialized then stays false and a later init call
		// retries.
		if (instance == null) {
			synchronized (UploadManager.class) {
				if (instance == null) {
					UploadManager manager = new UploadManager();
					manager.init();
					instance = manager;
				}
			}
		}

		return instance;
	}

	/**
	 * 初始化上传模块：加载native库，注册native回调，并监听网络状态变化<br/>
	 * 
	 * @return 是否成功
	 */
	public boolean init() {
		// 初始化
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[235] >> 1) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 69082);
			if (result.isSupported) {
				return ((Boolean) result.result).booleanValue();
			}
		}
		// Locking on the instance serializes init, so the network listener is added at most once.
		synchronized (this) {
			if (!initialized) {
				loadNativeLibrary();
				if (!nativeLoaded) {
					return false;
				}
				// The callback class is named in slash-separated internal form; if native
				// registration fails, init returns false and stays uninitialized.
				if (!nativeInitApp("com/lordaren/karaoke/upload/UploadNativeCallback")) {
					return false;
				}
				// Registered only after both native steps succeed; initialized is set in the same
				// locked block, so repeat calls skip this.
				NetworkDash.addListener(this);
				initialized = true;
			}

			// Returns true both on the first success and on every later call once initialized.
			return true;
		}
	}

	/**
	 * 取消任务<br/>
	 * 
	 * @param taskId
	 *            任务id
	 * @param type
	 *            任务类型
	 */
	public void cancelTask(long taskId, int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[235] >> 4) & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[] { taskId, type }, this,
				69085).isSupported) {
			return;
		}
		// Without the library the cancel is dropped silently and no error is reported.
		if (!nativeLoaded) {
			return;
		}

		nativeCancelTask(taskId, type);
	}

	/**
	 * 取消所有任务<br/>
	 * 
	 * @param type
	 *            任务类型
	 */
	public void cancelAllTasks(int type) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[235] >> 5) & 1) > 0
				&& SwordProxy.proxyOneArg(type, this, 69086).isSupported) {
			return;
		}
		if (!nativeLoaded) {
			return;
		}

		nativeCancelAllTask(type);
	}

	/**
	 * 切换服务器<br/>
	 * 
	 * @param chooseOnlineServer
	 *            服务器选项
	 */
	public void switchServer(int chooseOnlineServer) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[235] >> 6) & 1) > 0
				&& SwordProxy.proxyOneArg(Integer.valueOf(chooseOnlineServer), this,
				69087).isSupported) {
			return;
		}
		if (!nativeLoaded) {
			return;
		}

		nativeSwitchServer(chooseOnlineServer);
	}

	private static native void nativeSwitchServer(int onlineServer);

	/**
	 * 上传文件或文件数据<br/>
	 * 
	 * @param taskDataSource
	 *            任务数据源
	 * @param filePath
	 *            上传文件的本地路径
	 * @param fileData
	 *            文件数据，filePath为空时使用
	 * @param fileName
	 *            文件名，不能为空
	 * @param fileSize
	 *            文件长度，必须大于0
	 * @param requestCallback
	 *            上传回调
	 * @return 上传任务id，参数无效时返回-1
	 */
	public long upload(boolean forceUpload, IUploadTaskDataSource taskDataSource,
			String filePath, byte[] fileData, byte[] fileKey, String fileName,
			long fileSize, int priority, int retryLimit, int tickTime,
			String extInfo1, String extInfo2, String extInfo3, String extInfo4, String extInfo5,
			int extFlag, String extra1,
			String extra2, int type, String extra3, long timeout,
			IUploadRequestCallback requestCallback) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[235] >> 3) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { forceUpload,
					taskDataSource, filePath, fileData, fileKey, fileName,
					fileSize, priority, retryLimit, tickTime, extInfo1, extInfo2, extInfo3, extInfo4, extInfo5,
					extFlag, extra1, extra2, Integer.valueOf(type), extra3,
					timeout, requestCallback }, this, 69084);
			if (result.isSupported) {
				return ((Long) result.result).longValue();
			}
		}
		// Rejects bad arguments with -1 before any native call. For example, filePath "" with a
		// zero-length fileData gives -1, as does fileSize 0 with a valid path. fileKey and the ext
		// fields are not checked.
		if (null == taskDataSource || (TextUtils.isEmpty(filePath) && (null == fileData || 0 == fileData.length))
				|| fileSize <= 0 || TextUtils.isEmpty(fileName)
				|| null == requestCallback) {
			return -1;
		}

		// Builds two separate wrappers: the first holds only the data source and the second only
		// the request callback. The native side receives each one in its own parameter and returns
		// the task id.
		return nativeUpload(
				forceUpload, new UploadNativeCallback(taskDataSource), filePath, fileData, fileKey, fileName,
				fileSize, priority, retryLimit, tickTime, extInfo1, extInfo2, extInfo3, extInfo4, extInfo5,
				extFlag, extra1, extra2, type, extra3, timeout, new UploadNativeCallback(
						requestCallback));
	}

	private static native long nativeUpload(boolean forceUpload, UploadNativeCallback taskDataSource, String filePath,
			byte[] fileData, byte[] fileKey, String fileName, long fileSize, int priority, int retryLimit, int tickTime,
			String extInfo1, String extInfo2, String extInfo3, String extInfo4, String extInfo5, int extFlag,
			String extra1, String extra2, int type, String extra3, long timeout, UploadNativeCallback requestCallback);

	private static native void nativeCancelTask(long taskId, int networkInfo);

	private static native void nativeCancelAllTask(int networkInfo);


	/**
	 * 将上传请求的结果通知native
	 */
	public static void notifyQnuRequestResult(long cookie, int share, int callbackengine, int funcActivity, String rsp, byte[] taskID) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[236] >> 1) & 1) > 0
				&& SwordProxy.proxyMoreArgs(
				new Object[] { cookie, share, callbackengine, funcActivity,
						rsp, taskID }, null, 69090).isSupported)
			return;
		// Static, so this needs no manager instance, only a loaded library.
		if (!nativeLoaded)
			return;
		nativeNotifyQnuRequestResult(cookie, share, callbackengine, funcActivity, rsp, taskID);
	}

	private static native void nativeNotifyQnuRequestResult(long cookie, int share,
			int callbackengine, int funcActivity, String rsp, byte[] taskID);
	
	/**
	 * 网络状态变化回调，将变化后的网络状态通知native<br/>
	 * 
	 * @param oldState
	 *            网络状态改变前
	 * @param curState
	 *            网络状态改变后
	 */
	@Override
	public void onNetworkStateChanged(NetworkState oldState,
			NetworkState curState) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[236] >> 4) & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[] { oldState, curState }, this,
				69093).isSupported) {
			return;
		}
		if (!nativeLoaded) {
			return;
		}

		// Only curState is forwarded; it is converted to a string by
		// WnsNativeCallback.networkStatusToNative and posted under the "networkstatus" key.
		nativePostNotification("networkstatus", WnsNativeCallback.networkStatusToNative(curState));
	}

	private static native void nativePostNotification(String eventKey, String extInfo);

	private static native long nativeGetUploadSpeed(long taskId);

	private static native void nativeSetUploadSpeedLimit(int value);
	
	/**
	 * 计算文件的文件crc64
	 * 
	 * @param filePath
	 *            文件完整路径（含文件名）
	 * @return crc64值
	 */
	public static String getFileCrc64(String filePath) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && ((switches7[236] >> 2) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 69091);
			if (result.isSupported) {
				return ((String) result.result);
			}
		}
		// Returns null both when the library is missing and when the path is null or empty, so
		// callers cannot tell these cases apart from the result.
		if (!nativeLoaded) {
			return null;
		}

		if (TextUtils.isEmpty(filePath)) {
			return null;
		}

		return nativeCrc64File(filePath);
	}

	private static native String nativeCrc64File(String filename);

	private static native String nativeCrc64Data(byte[] data);
	
}
