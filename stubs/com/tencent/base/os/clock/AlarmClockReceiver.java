package com.tencent.base.os.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the WNS SDK's alarm receiver: takes the alarm broadcasts of AlarmClockService
 * once registered.
 */
public class AlarmClockReceiver extends BroadcastReceiver {

    public void register(Context context) {
        if (context == null) {
            return;
        }
        ContextCompat.registerReceiver(context, this, new IntentFilter(AlarmClockService.ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AlarmClockService.ACTION.equals(intent.getAction())) {
            AlarmClockService.onAlarm(intent.getStringExtra(AlarmClockService.EXTRA_NAME));
        }
    }
}
