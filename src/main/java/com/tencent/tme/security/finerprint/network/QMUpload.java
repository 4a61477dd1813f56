/*
 * Runs a periodic background report of device data and serves device attributes through the
 * TMEEmuaSecProvider getters. start casts the given provider to the private provider that backs
 * most getters, then schedules one timer task per process, guarded by the static reportRunning
 * flag. Each tick first asks for the emua id while none is held. It then either starts a new
 * session (new trace id, cleared flags, fresh uploads) or retries the uploads whose stored success
 * flag is still false. The three response handlers turn server replies into emuaId or into those
 * flags in shared preferences, which later ticks read.
 */
package com.tencent.tme.security.finerprint.network;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaPrivateProvider;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;
import com.tencent.tme.security.finerprint.TMEEmuaSecProvider;
import com.tencent.tme.security.finerprint.TMESecChannel;
import com.tencent.tme.security.tmesec.TMECode;
import com.tencent.tme.security.tmesec.TMESec;
import com.tencent.tme.security.utils.TMEPermissionChecker;
import com.tencent.tme.security.utils.TMESharedPreference;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * QM数据上报
 * 设备唯一码上报及获取
 */
public class QMUpload extends InternalUpload implements TMEEmuaSecProvider {

	/**
	 * Process-wide. It stays true once scheduling succeeds, so later start calls on any instance
	 * only swap the provider and return; it is reset only when start throws.
	 */
	private static final AtomicBoolean reportRunning = new AtomicBoolean(false);
	/**
	 * Static, so the last seen uid carries across instances. It starts empty, and getUid maps a
	 * missing uid to "", so a missing uid never counts as a change.
	 */
	private static String lastUid = "";
	/**
	 * Trace id of the current session, returned by getTraceid. It is set from a new timestamp on
	 * refresh or reloaded from preferences.
	 */
	private String sessionTag = "";
	/**
	 * Id parsed from the server reply and returned by getSecretKey. While it is empty, every tick
	 * requests it again.
	 */
	private String emuaId = "";
	/**
	 * Backs the device getters and is null until start assigns it.
	 */
	private TMEEmuaPrivateProvider privateProvider = null;

	/**
	 * Stores the id from a reply shaped as {code:0, <dataKey>:{data:{<emuaIdKey>:...}}}; any other
	 * shape leaves emuaId as it was. It returns true only for an HTTP success, and only then
	 * closes the body.
	 */
	private final IResponseHandle emuaIdHandler = new IResponseHandle() {
		@Override
		public boolean onResponse(Response response) {
			try {
				if (response.isSuccessful()) {
					ResponseBody body = response.body();
					if (body != null) {
						String result = body.string();
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jbList = new JSONObject(result);
								int code = jbList.getInt("code");
								if (code == 0) {
									JSONObject data = jbList.getJSONObject(TMECode.dataKey);
									emuaId = data.getJSONObject("data").getString(TMECode.emuaIdKey);
								}
							} catch (Exception ignore) {
							}
						}
					}
					if (null != body) {
						body.close();
					}
					return true;
				}
			} catch (Exception ignored) {
			}
			return false;
		}

		@Override
		public boolean onError(int code, String errorMessage) {
			return false;
		}
	};

	/**
	 * Records whether the upload was accepted. An outer and inner code of 0 stores true, while a
	 * nonzero inner code, an unparseable reply or a transport error stores false. A nonzero outer
	 * code or an unsuccessful status writes nothing, so the flag keeps its prior value. It always
	 * returns true.
	 */
	private final IResponseHandle emuaFlagHandler = new IResponseHandle() {
		@Override
		public boolean onResponse(Response response) {
			try {
				if (null != response && response.isSuccessful()) {
					ResponseBody body = response.body();
					if (null != body) {
						String result = body.string();
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jbList = new JSONObject(result);
								int code = jbList.getInt("code");
								if (code == 0) {
									JSONObject data = jbList.getJSONObject(TMECode.dataKey);
									int flag = data.getInt("code");
									if (flag == 0) {
										saveFlag(TMECode.emuaFlagKey, true);
									} else {
										saveFlag(TMECode.emuaFlagKey, false);
									}
								}
							} catch (Exception ignore) {
								saveFlag(TMECode.emuaFlagKey, false);
							}
						}
					}
					if (null != body) {
						body.close();
					}
				}
			} catch (Exception ignored) {
			}
			return true;
		}

		@Override
		public boolean onError(int code, String errorMessage) {
			saveFlag(TMECode.emuaFlagKey, false);
			return true;
		}
	};

	/**
	 * Same rules as emuaFlagHandler, but it writes the emuaExFlagKey flag for uploads from
	 * requestEmuaEx.
	 */
	private final IResponseHandle emuaExFlagHandler = new IResponseHandle() {
		@Override
		public boolean onResponse(Response response) {
			try {
				if (null != response && response.isSuccessful()) {
					ResponseBody body = response.body();
					if (null != body) {
						String result = body.string();
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jbList = new JSONObject(result);
								int code = jbList.getInt("code");
								if (code == 0) {
									JSONObject data = jbList.getJSONObject(TMECode.dataKey);
									int flag = data.getInt("code");
									if (flag == 0) {
										saveFlag(TMECode.emuaExFlagKey, true);
									} else {
										saveFlag(TMECode.emuaExFlagKey, false);
									}
								}
							} catch (Exception ignore) {
								saveFlag(TMECode.emuaExFlagKey, false);
							}
						}
					}
					if (null != body) {
						body.close();
					}
				}
			} catch (Exception ignored) {
			}
			return true;
		}

		@Override
		public boolean onError(int code, String errorMessage) {
			saveFlag(TMECode.emuaExFlagKey, false);
			return true;
		}
	};
	/**
	 * True once a tick has retried a failed upload; read through isDelay and cleared when a new
	 * session starts.
	 */
	private final AtomicBoolean retryPending = new AtomicBoolean(false);
	/**
	 * Makes the non-refresh branch send one emua upload per instance even when the stored flag is
	 * already true. A refresh sets it, so that branch then skips the extra upload.
	 */
	private final AtomicBoolean emuaQueried = new AtomicBoolean(false);

	private QMUpload(Builder builder) {
		super(builder);
	}

	@Override
	public void postEmuaId(String traceId, String url, String data, IResponseHandle handle) {
		// Only the trace id and url are required here, so an empty payload is still posted, unlike
		// postEmua.
		if (TextUtils.isEmpty(traceId) ||
				TextUtils.isEmpty(url)) {
			handle.onError(-4000, "post error");
			return;
		}
		super.postEmuaId(traceId, url, data, handle);
	}

	public static final class Builder extends InternalUpload.Builder {

		/**
		 * Add interceptor
		 * @param interceptor Interceptor
		 */
		public Builder withInterceptor(Interceptor interceptor) {
			// Interceptors are handed to the parent builder, which owns the interceptor list.
			super.addInterceptor(interceptor);
			return this;
		}

		/**
		 * Build QMUpload
		 */
		public QMUpload create() {
			// The parent build runs before the QMUpload is constructed from this builder.
			super.build();
			return new QMUpload(this);
		}
	}

	@Override
	public void postEmua(String traceId, String url, String data, IResponseHandle handle) {
		// Rejects with -4000 before any request if the trace id, url or payload is empty. The
		// handlers' onError then stores a false flag, which makes a later tick retry.
		if (TextUtils.isEmpty(traceId) ||
				TextUtils.isEmpty(url) ||
				TextUtils.isEmpty(data)) {
			handle.onError(-4000, "post error");
			return;
		}
		super.postEmua(traceId, url, data, handle);
	}

	@Override
	public void postEmuaEx(String traceId, String url, String data, IResponseHandle handle) {
		if (TextUtils.isEmpty(traceId) ||
				TextUtils.isEmpty(url) ||
				TextUtils.isEmpty(data)) {
			handle.onError(-4000, "post error");
			return;
		}
		super.postEmuaEx(traceId, url, data, handle);
	}

	public void start(final Context context, final TMEEmuaProvider provider, final TMESecChannel channel) {
		try {
			// The cast comes first, so the provider is replaced even when a report is already
			// running. A provider of another type throws, and the catch leaves reportRunning
			// false.
			privateProvider = (TMEEmuaPrivateProvider) provider;
			if (reportRunning.get()) {
				return;
			}
			// Without permission nothing is scheduled and reportRunning stays false, so a later
			// start can try again.
			if (!TMEPermissionChecker.hasPermission(context)) {
				return;
			}
			reportRunning.set(true);
			scheduleReport(context, provider, channel);
		} catch (Throwable th) {
			reportRunning.set(false);
		}
	}

	//---private methods---
	// Refresh when the uid changed or at least an hour passed since the last report
	private boolean shouldRefresh(TMESharedPreference preference) {
		// Example: with lastUid "" and uid "42", lastUid becomes "42" and the method returns true.
		// The same uid on the next tick falls through to the time check.
		final String uid = getUid();
		if (null != uid && !uid.equals(lastUid)) {
			lastUid = uid;
			return true;
		}
		if (null != preference) {
			long lastTime = preference.getLastTime();
			// An hour is 3,600,000 ms. Example: a last report 3,599,999 ms ago gives false, while
			// 3,600,000 ms gives true.
			return (System.currentTimeMillis() - lastTime) >= (60 * 60 * 1000);
		}
		return true;
	}

	private static void saveFlag(String key, boolean flag) {
		TMESharedPreference preference = TMESharedPreference.getInstance(TMESec.getGlobalContext());
		preference.putBoolean(key, flag);
	}

	private void requestEmuaId(final TMESecChannel channel) {
		String emuaIdUrl = TMESec.getEmuaId(QMUpload.this);
		// The channel name is passed as the trace id argument and its path as the url. The string
		// from TMESec is the request body.
		postEmuaId(channel.getName(), channel.path(), emuaIdUrl, emuaIdHandler);
	}

	private void requestEmua(final TMESecChannel channel) {
		String emuaUrl = TMESec.getEmua(QMUpload.this);
		// Payloads shorter than 50 characters are not sent and count as a failed upload. For
		// example, a 49-character string stores false and is retried on a later non-refresh tick.
		if (!TextUtils.isEmpty(emuaUrl) && emuaUrl.length() >= 50) {
			postEmua(channel.getName(), channel.path(), emuaUrl, emuaFlagHandler);
		} else {
			saveFlag(TMECode.emuaFlagKey, false);
		}
	}

	private void requestEmuaEx(final TMESecChannel channel) {
		// The payload arrives through a callback, so the post and its flag write may happen after
		// this method returns.
		TMESec.getEmuaEx(QMUpload.this, new TMEEmuaCallback() {
			@Override
			public void onSuccess(String emuaUrl) {
				postEmuaEx(channel.getName(), channel.path(), emuaUrl, emuaExFlagHandler);
			}

			@Override
			public void onError(int err, String errMsg) {
				saveFlag(TMECode.emuaExFlagKey, false);
			}
		});
	}

	private void scheduleReport(final Context context, final TMEEmuaProvider provider, final TMESecChannel channel) {
		// The first run starts after 30 s and then repeats every 300,000 ms (5 min) on this
		// Timer's own thread. Timer schedules with fixed delay, so the sleeps inside a run push
		// back the next run.
		Timer tm = new Timer("tmesec-report");
		tm.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The id is requested first, and the reply gets 10 s to arrive before the
					// uploads of this tick.
					if (TextUtils.isEmpty(emuaId)) {
						requestEmuaId(channel);
						Thread.sleep(1000 * 10);
					}

					TMESharedPreference preference = TMESharedPreference.getInstance(context);
					if (shouldRefresh(preference)) {
						// A new session clears both flags, so only a success confirmed in this
						// session marks them true again.
						preference.putBoolean(TMECode.emuaFlagKey, false);
						preference.putBoolean(TMECode.emuaExFlagKey, false);
						// Seconds since the epoch; for example, 1234567890123 ms gives
						// "1234567890".
						String traceId = String.valueOf(System.currentTimeMillis() / 1000L);
						preference.setSessionTag(traceId);
						// Assigned before the uploads, so any read of getTraceid during them
						// returns the new tag.
						sessionTag = traceId;
						retryPending.set(false);
						emuaQueried.set(true);
						preference.setLastTime(System.currentTimeMillis());
						requestEmua(channel);
						requestEmuaEx(channel);
						// After 60 s the emua upload is sent once more in the same session.
						Thread.sleep(1000 * 60);
						requestEmua(channel);
					} else {
						// A fresh instance takes the stored tag, so its uploads keep the trace id
						// of the earlier session.
						if (TextUtils.isEmpty(sessionTag)) {
							sessionTag = preference.getSessionTag();
						}
						if (!emuaQueried.get()) {
							requestEmua(channel);
							emuaQueried.set(true);
						}
						boolean emuaFlag = preference.getBoolean(TMECode.emuaFlagKey);
						boolean emuaExFlag = preference.getBoolean(TMECode.emuaExFlagKey);
						// Each false flag triggers a retry under the stored session tag.
						// retryPending stays true until the next refresh.
						if (!emuaFlag) {
							sessionTag = preference.getSessionTag();
							retryPending.set(true);
							requestEmua(channel);
						}
						if (!emuaExFlag) {
							sessionTag = preference.getSessionTag();
							retryPending.set(true);
							requestEmuaEx(channel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000 * 30, 1000 * 60 * 5);
	}

	//---public methods---
	@Override
	public boolean isDelay() {
		return retryPending.get();
	}

	/**
	 * Getters written like this one turn a null or empty provider value into "". Each depends on
	 * start having set privateProvider.
	 */
	@Override
	public String getOaid() {
		String value = privateProvider.getOaid();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getAndroidId() {
		String value = privateProvider.getAndroidId();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getMacAddress() {
		String value = privateProvider.getMacAddress();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getSerial() {
		String value = privateProvider.getSerial();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getBuildModel() {
		String value = privateProvider.getBuildModel();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getBrand() {
		String value = privateProvider.getBrand();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getOsVersion() {
		String value = privateProvider.getOsVersion();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getSdkVersion() {
		String value = privateProvider.getSdkVersion();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getPackageName() {
		String value = privateProvider.getPackageName();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getAppVersion() {
		String value = privateProvider.getAppVersion();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * The id from requestEmuaId, which stays empty until a reply with code 0 is parsed.
	 */
	@Override
	public String getSecretKey() {
		return emuaId;
	}

	@Override
	public String getRegion() {
		String value = privateProvider.getRegion();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getChannel() {
		String value = privateProvider.getChannel();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getProductName() {
		String value = privateProvider.getProductName();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getManufacturer() {
		String value = privateProvider.getManufacturer();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getKernelVersion() {
		String value = privateProvider.getKernelVersion();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getBootId() {
		String value = privateProvider.getBootId();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getCpuInfo() {
		String value = privateProvider.getCpuInfo();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * The current session tag rather than a provider value.
	 */
	@Override
	public String getTraceid() {
		return sessionTag;
	}

	@Override
	public String getNetworkType() {
		String value = privateProvider.getNetworkType();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getLocalIp() {
		String value = privateProvider.getLocalIp();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getUid() {
		String value = privateProvider.getUid();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * Returns the provider's value as is, with no empty default.
	 */
	@Override
	public String getEmuaRaw() {
		return privateProvider.getEmuaRaw();
	}

	@Override
	public String getCarrier() {
		String value = privateProvider.getCarrier();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	@Override
	public String getDeviceId() {
		String value = privateProvider.getDeviceId();
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * From here on, each getter returns the provider's value unchanged, with no empty default.
	 */
	@Override
	public String getAppKey() {
		return privateProvider.getAppKey();
	}

	@Override
	public String getQimei() {
		return privateProvider.getQimei();
	}

	@Override
	public String getOpenUDID2() {
		return privateProvider.getOpenUDID2();
	}

	@Override
	public String getUDID() {
		return privateProvider.getUDID();
	}

	@Override
	public String getOpenUDID() {
		return privateProvider.getOpenUDID();
	}

	@Override
	public String getOption() {
		return privateProvider.getOption();
	}

	@Override
	public String getImei() {
		return privateProvider.getImei();
	}

	@Override
	public String getImsi() {
		return privateProvider.getImsi();
	}

	@Override
	public String getMeid() {
		return privateProvider.getMeid();
	}

	@Override
	public String getModel() {
		return privateProvider.getModel();
	}

	@Override
	public String getNetworkOperator() {
		return privateProvider.getNetworkOperator();
	}

	@Override
	public String getSsid() {
		return privateProvider.getSsid();
	}

	@Override
	public String getBssid() {
		return privateProvider.getBssid();
	}

	@Override
	public String getCpu() {
		return privateProvider.getCpu();
	}

	@Override
	public String getCpuList() {
		return privateProvider.getCpuList();
	}

	@Override
	public String getProduct() {
		return privateProvider.getProduct();
	}

	@Override
	public String getHardware() {
		return privateProvider.getHardware();
	}

	@Override
	public String getBluetoothAddress() {
		return privateProvider.getBluetoothAddress();
	}
}
