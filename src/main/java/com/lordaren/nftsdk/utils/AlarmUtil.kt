/*
 * Schedules one-shot exact alarms on the elapsed-realtime clock and runs a callback when each one
 * fires. scheduleAlarm stores the callback and its PendingIntent under the same key, and
 * AlarmReceiver passes that key to dispatchAlarm. dispatchAlarm removes both entries before
 * calling onAlarm, so each scheduling fires at most once. Callbacks live only in process memory,
 * so an alarm delivered after the process restarts finds no entry and does nothing.
 */
package com.lordaren.nftsdk.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import com.lordaren.nftsdk.NFTManager
import java.util.concurrent.ConcurrentHashMap

object AlarmUtil {
    interface AlarmCallback {
        fun onAlarm()
    }

    private val callbacks = ConcurrentHashMap<String, AlarmCallback>()
    private val pendingIntents = ConcurrentHashMap<String, PendingIntent>()

    fun scheduleAlarm(delayMillis: Long, callback: AlarmCallback): Boolean {
        val ctx = NFTManager.getApplication() ?: return false
        val am = ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return false

        val id = callbackKey(callback)
        // Only one pending alarm is kept per callback object: scheduling the same instance again
        // returns false until that alarm fires or is cancelled.
        if (callbacks.containsKey(id)) return false
        callbacks[id] = callback

        val intent = Intent(ctx, AlarmReceiver::class.java).apply {
            action = ACTION_ALARM
            putExtra(EXTRA_CALLBACK_ID, id)
            data = Uri.fromParts("alarm", id, null)
        }

        // The per-callback data URI gives every callback its own PendingIntent, so
        // FLAG_UPDATE_CURRENT only updates that callback's alarm.
        val pi = PendingIntent.getBroadcast(
            ctx,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        pendingIntents[id] = pi

        // Elapsed realtime keeps counting through sleep and ignores wall-clock changes; for
        // example, a delayMillis of 5000 triggers five seconds from now.
        val triggerAt = SystemClock.elapsedRealtime() + delayMillis

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi)
        } else {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi)
        }
        return true
    }

    fun cancelAlarm(callback: AlarmCallback) {
        val ctx = NFTManager.getApplication() ?: return
        val id = callbackKey(callback)
        callbacks.remove(id)
        // If no PendingIntent was stored, nothing was scheduled with the system, so there is
        // nothing to cancel.
        val pi = pendingIntents.remove(id) ?: return
        (ctx.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pi)
    }

    fun isScheduled(callback: AlarmCallback): Boolean {
        val id = callbackKey(callback)
        return callbacks.containsKey(id)
    }

    private fun callbackKey(callback: AlarmCallback): String {
        // Keys come from object identity, not equals(), for example MyCallback@1b6d3586, so equal
        // but distinct instances are tracked separately.
        return callback.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(callback))
    }

    private fun dispatchAlarm(callbackId: String) {
        pendingIntents.remove(callbackId)
        callbacks.remove(callbackId)?.onAlarm()
    }

    private const val ACTION_ALARM = "com.lordaren.nftsdk.ALARM"
    private const val EXTRA_CALLBACK_ID = "callback_id"

    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != ACTION_ALARM) return
            val id = intent.getStringExtra(EXTRA_CALLBACK_ID).orEmpty()
            dispatchAlarm(id)
        }
    }
}
