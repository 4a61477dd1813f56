package com.tencent.wns.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.base.Global;
import com.tencent.wns.data.PushData;

/**
 * Base class for WNS push broadcast receiver.
 */
public abstract class PushReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action is built from the package name. start() formats the same string, and the two
		// must stay identical. Intents with any other action are ignored.
		String action = String.format("wns.push.to.%s", context.getPackageName());
		if (action.equals(intent.getAction())) {
			// Missing push.type defaults to 0. Any type other than 1 or 2 is silently dropped, and
			// the boolean from onPushReceived is not used.
			int type = intent.getIntExtra("push.type", 0);
			if (type == 1) {
				onPushReceived(PushData.fromIntent(intent));
			} else if (type == 2) {
				onRebornTime();
			}
		}
	}

	/**
	 * Start the receiver binding.
	 */
	public void start(Context context) {
		String action = String.format("wns.push.to.%s", context.getPackageName());
		Global.registerReceiver(this, new IntentFilter(action), context.getPackageName() + ".WNS_PUSH_BROADCAST", null);
	}

	/**
	 * Stop the receiver binding.
	 */
	public void stop() {
		Global.unregisterReceiver(this);
	}

	/**
	 * Called when multiple pushes are received at once.
	 */
	public abstract boolean onPushReceived(PushData[] dataSet);

	/**
	 * Called when required to reborn.
	 */
	public void onRebornTime() {
	}
}
