/*
 * Forwards the alarm broadcast set by WorkManager to onAlarmReceived, which runs the due work.
 */
package com.tencent.qqmusic.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WorkerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WorkManager.onAlarmReceived()
    }
}
