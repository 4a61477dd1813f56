package com.tencent.base.os.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current network state of the device. The state is read from the system by
 * {@link #updateNetworkState}, and again on every connectivity change once a listener is added;
 * listeners are told when it changes.
 */
public class NetworkDash {

	private static final Object LOCK = new Object();
	private static final List<NetworkStateListener> LISTENERS = new CopyOnWriteArrayList<>();

	private static volatile NetworkState currState;
	private static volatile NetworkStateListener stateListener;
	private static volatile boolean observing;

	private static final NetworkObserver OBSERVER = new NetworkObserver() {
		@Override
		public void onConnectivityChanged() {
			updateNetworkState(true, true, false);
		}
	};

	/**
	 * Reads the state of the active network.
	 *
	 * @param includeApn   whether a mobile state carries its APN name
	 * @param notify       whether listeners are told when the state differs from the last one
	 * @param forceNotify  with notify, tell the listeners even when the state is unchanged
	 */
	public static void updateNetworkState(boolean includeApn, boolean notify, boolean forceNotify) {
		NetworkInfo info = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) Global.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				info = manager.getActiveNetworkInfo();
			}
		} catch (Exception e) {
			// Without the system service the state is "not connected".
		}
		NetworkState newState = NetworkState.fromNetworkInfo(info, includeApn);
		NetworkState oldState;
		synchronized (LOCK) {
			oldState = currState;
			currState = newState;
		}
		boolean changed = oldState == null || !oldState.equals(newState);
		if (notify && (changed || forceNotify)) {
			NetworkStateListener first = stateListener;
			if (first != null) {
				first.onNetworkStateChanged(oldState, newState);
			}
			for (NetworkStateListener listener : LISTENERS) {
				listener.onNetworkStateChanged(oldState, newState);
			}
		}
	}

	/**
	 * The last state read, or null when it was never read.
	 */
	public static NetworkState getCurrState() {
		return currState;
	}

	private static NetworkState state() {
		NetworkState state = currState;
		if (state == null) {
			updateNetworkState(true, false, false);
			state = currState;
		}
		return state;
	}

	/**
	 * Whether the device is connected.
	 *
	 * @param refresh    read the state again first (telling listeners of a change)
	 * @param includeApn whether a state read here carries its APN name
	 */
	public static boolean isAvailable(boolean refresh, boolean includeApn) {
		if (refresh || currState == null) {
			updateNetworkState(includeApn, refresh, false);
		}
		NetworkState state = currState;
		return state != null && state.isConnected();
	}

	public static boolean isWifi() {
		return state().getType() == NetworkType.WIFI;
	}

	public static boolean isMobile() {
		switch (state().getType()) {
		case MOBILE_2G:
		case MOBILE_3G:
		case MOBILE_4G:
		case MOBILE_5G:
			return true;
		default:
			return false;
		}
	}

	public static AccessPoint getAccessPoint() {
		return state().getAccessPoint();
	}

	/**
	 * The SSID on Wi-Fi, the APN name on a mobile network, otherwise "" (null when the SSID is
	 * unknown).
	 */
	public static String getNetworkName() {
		if (isWifi()) {
			return WifiDash.getSSID();
		}
		if (isMobile()) {
			String apnName = state().getApnName();
			if (apnName.length() == 0) {
				updateNetworkState(true, false, false);
				apnName = state().getApnName();
			}
			return apnName;
		}
		return "";
	}

	/**
	 * The carrier of the mobile network, from the network operator code or else from the APN;
	 * {@link ServiceProvider#NONE} when not on a mobile network.
	 */
	public static ServiceProvider getProvider() {
		if (!isMobile()) {
			return ServiceProvider.NONE;
		}
		ServiceProvider provider = ServiceProvider.NONE;
		try {
			TelephonyManager manager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				provider = ServiceProvider.fromOperatorCode(manager.getNetworkOperator());
			}
		} catch (Exception e) {
			// Falls back to the APN below.
		}
		if (provider == ServiceProvider.NONE || provider == ServiceProvider.NEVER_HEARD) {
			ServiceProvider fromApn = getAccessPoint().getProvider();
			if (fromApn != ServiceProvider.NONE) {
				provider = fromApn;
			}
		}
		return provider;
	}

	/**
	 * The cell signal as 0 to 4 bars, or -1 before the system reported a level.
	 */
	public static int getCellLevel() {
		startObserving();
		return OBSERVER.getSignalLevel();
	}

	public static void addListener(NetworkStateListener listener) {
		if (listener != null && !LISTENERS.contains(listener)) {
			LISTENERS.add(listener);
		}
		startObserving();
	}

	/**
	 * The listener told first of every change, apart from those added with {@link #addListener}.
	 */
	public static NetworkStateListener getStateListener() {
		return stateListener;
	}

	public static void setStateListener(NetworkStateListener listener) {
		stateListener = listener;
		startObserving();
	}

	/**
	 * Registers once for connectivity changes and, on the main thread, for cell signal strength.
	 */
	private static void startObserving() {
		synchronized (LOCK) {
			if (observing || !Global.isInitialized()) {
				return;
			}
			observing = true;
		}
		OBSERVER.register();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					TelephonyManager manager = (TelephonyManager) Global.getSystemService(Context.TELEPHONY_SERVICE);
					if (manager != null) {
						SignalStrengthListener signalListener = new SignalStrengthListener();
						signalListener.observer = OBSERVER;
						manager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					}
				} catch (Exception e) {
					// Without it the cell level stays unknown (-1).
				}
			}
		});
	}
}
