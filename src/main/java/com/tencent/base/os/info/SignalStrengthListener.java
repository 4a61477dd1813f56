/*
 * Turns each signal-strength callback into a level stored on the observer: the platform's own
 * level on newer releases, the observer's mapping before that, and 0 if either throws.
 */
package com.tencent.base.os.info;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalStrengthListener extends PhoneStateListener {
	
	NetworkObserver observer;
	
	@Override
	public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
		try {
			// From API 23 on, SignalStrength provides the level itself.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				observer.signalLevel = signalStrength.getLevel();
			} else {
				observer.signalLevel = observer.levelOf(signalStrength);
			}

		} catch (Exception ignored) {
			observer.signalLevel = 0;
		}
		super.onSignalStrengthsChanged(signalStrength);
	}
}
