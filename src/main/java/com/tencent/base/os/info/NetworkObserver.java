package com.tencent.base.os.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.SignalStrength;

import com.tencent.base.Global;

/**
 * Receives connectivity changes and keeps the last known signal level
 * (-1 until a level has been reported).
 */
abstract class NetworkObserver extends BroadcastReceiver {;
	/**
	 * Written from the phone state listener thread and read from others, so it is volatile; -1
	 * means no level has been reported yet, 0 to 4 is a bar count.
	 */
	volatile int signalLevel = -1;
	private final boolean registered;

	NetworkObserver() {
		this.registered = false;
	}

	/**
	 * Combines CDMA dBm and Ec/Io into 0..4 bars and returns the weaker one, e.g. dBm -80 (3) with
	 * Ec/Io -140 (1) gives 1.
	 */
	private int cdmaLevel(final SignalStrength signalStrength) {
		final int dbm = signalStrength.getCdmaDbm();
		final int ecio = signalStrength.getCdmaEcio();
		int cdmaLevel = 0;
		int ecioLevel = 0;
		if (dbm >= -75) {
			cdmaLevel = 4;
		} else if (dbm >= -85) {
			cdmaLevel = 3;
		} else if (dbm >= -95) {
			cdmaLevel = 2;
		} else if (dbm >= -100) {
			cdmaLevel = 1;
		}
		// Ec/Io are in dB*10
		if (ecio >= -90) {
			ecioLevel = 4;
		} else if (ecio >= -110) {
			ecioLevel = 3;
		} else if (ecio >= -130) {
			ecioLevel = 2;
		} else if (ecio >= -150) {
			ecioLevel = 1;
		}
		// Taking the minimum means one poor measure caps the result even when the other is strong.
		return cdmaLevel >= ecioLevel ? ecioLevel : cdmaLevel;
	}

	/**
	 * Returns -1 for null, otherwise a 0..4 bar count; GSM uses ASU alone, CDMA combines voice and
	 * EVDO.
	 */
	final int levelOf(final SignalStrength strength) {
		if (null == strength) {
			return -1;
		}

		if (strength.isGsm()) {
			return gsmLevel(strength);
		}

		int cdmaLevel = cdmaLevel(strength);
		int evdoLevel = evdoLevel(strength);
		// A zero from either CDMA or EVDO is treated as absent and the other is used; when both
		// are non-zero the lower wins, e.g. cdma 3, evdo 2 gives 2.
		return evdoLevel == 0 ? cdmaLevel
				: cdmaLevel == 0 ? evdoLevel : evdoLevel > cdmaLevel ? cdmaLevel
						: evdoLevel;
	}

	/**
	 * Same scheme as CDMA: dBm and SNR each map to 0..4 and the lower of the two is returned.
	 */
	private int evdoLevel(final SignalStrength signalStrength) {
		int evdoDbm = signalStrength.getEvdoDbm();
		int evdoSnr = signalStrength.getEvdoSnr();

		int evdoDbmLevel = 0;
		int evdoSnrLevel = 0;

		if (evdoDbm >= -65) {
			evdoDbmLevel = 4;
		} else if (evdoDbm >= -75) {
			evdoDbmLevel = 3;
		} else if (evdoDbm >= -90) {
			evdoDbmLevel = 2;
		} else if (evdoDbm >= -105) {
			evdoDbmLevel = 1;
		}

		if (evdoSnr >= 7) {
			evdoSnrLevel = 4;
		} else if (evdoSnr >= 5) {
			evdoSnrLevel = 3;
		} else if (evdoSnr >= 3) {
			evdoSnrLevel = 2;
		} else if (evdoSnr >= 1) {
			evdoSnrLevel = 1;
		}

		return evdoDbmLevel >= evdoSnrLevel ? evdoSnrLevel : evdoDbmLevel;
	}

	/**
	 * Maps ASU to bars: 0-2 and 99 give 0, 3-4 give 1, 5-7 give 2, 8-11 give 3, 12 and up give 4.
	 */
	private int gsmLevel(final SignalStrength strength) {
		int asu = strength.getGsmSignalStrength();

		// ASU ranges from 0 to 31 - TS 27.007 Sec 8.5
		// asu = 0 (-113dB or less) is very weak
		// signal, its better to show 0 bars to the user in such cases.
		// asu = 99 is a special case, where the signal strength is unknown.
		if (asu <= 2 || asu == 99)
			return 0;
		else if (asu >= 12)
			return 4;
		else if (asu >= 8)
			return 3;
		else if (asu >= 5)
			return 2;
		else
			return 1;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void register() {
		IntentFilter iFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			// Any registration failure is swallowed, so the observer then simply never receives
			// connectivity broadcasts.
			Global.registerReceiver(this, iFilter);
		} catch (Exception e) {
			// Oops! Pay no attention to the cause.
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, so only connectivity changes reach the subclass callback.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			onConnectivityChanged();
		}
	}

	/**
	 * Implementation should be extremely fast!
	 */
	public abstract void onConnectivityChanged();
}
