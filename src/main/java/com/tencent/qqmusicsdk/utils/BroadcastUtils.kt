/*
 * Routes receiver registration, broadcast sending and unregistration either through
 * LocalBroadcastManager or through the Context, chosen on each call by
 * QQMusicConfigNew.useLocalBroadcast(). Each method first tests its own bit of switches7[355];
 * when that bit is set and SwordProxy reports isSupported, the method returns without doing its
 * own work. A null context falls back to UtilContext.getContext(). Register and unregister a
 * receiver while useLocalBroadcast() gives the same answer, or the unregister goes to the other
 * registry.
 */
package com.tencent.qqmusicsdk.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew

object BroadcastUtils {

    //不传递context使用全局context
    fun registerReceiver(
        context: Context?,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ) {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        // Tests bit 4 of the byte: a value of 0x10 shifted right by 4 and masked with 1 gives 1.
        // The other methods use bits 2, 3, 5 and 6 of the same byte.
        if (switches7 != null && (switches7[355].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, receiver, filter, flags), this, 70045).isSupported
        ) return
        val context1 = context ?: UtilContext.getContext()
        if (QQMusicConfigNew.useLocalBroadcast()) {
            // Local registration ignores flags, and the receiver only sees intents sent through
            // LocalBroadcastManager in this process.
            LocalBroadcastManager.getInstance(context1).registerReceiver(receiver, filter)
        } else {
            // Passes the original, possibly null context on, and registerSystemReceiver resolves
            // the global fallback itself.
            registerSystemReceiver(context, receiver, filter, flags)
        }
    }

    fun registerSystemReceiver(
        context: Context?,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ) {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[355].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, receiver, filter, flags), this, 70046).isSupported
        ) return
        val context1 = context ?: UtilContext.getContext()
        // Flags are passed only on API 33 and up; older releases drop them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context1.registerReceiver(receiver, filter, flags)
        } else {
            context1.registerReceiver(receiver, filter)
        }
    }

    fun sendBroadcast(context: Context?, intent: Intent) {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[355].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, intent), this, 70043).isSupported
        ) {
            return
        }
        val context1 = context ?: UtilContext.getContext()
        if (QQMusicConfigNew.useLocalBroadcast()) {
            LocalBroadcastManager.getInstance(context1).sendBroadcast(intent)
        } else {
            context1.sendBroadcast(intent)
        }
    }

    fun sendPackageBroadcast(context: Context?, intent: Intent) {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[355].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, intent), this, 70044).isSupported
        ) {
            return
        }
        val context1 = context ?: UtilContext.getContext()
        if (QQMusicConfigNew.useLocalBroadcast()) {
            LocalBroadcastManager.getInstance(context1).sendBroadcast(intent)
        } else {
            // Limiting the intent to this app's package keeps the system broadcast from reaching
            // other apps. Note that this changes the caller's intent object.
            intent.setPackage(context1.packageName)
            context1.sendBroadcast(intent)
        }
    }

    fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver) {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[355].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(context, receiver), this, 70047).isSupported
        ) {
            return
        }
        val context1 = context ?: UtilContext.getContext()
        if (QQMusicConfigNew.useLocalBroadcast()) {
            LocalBroadcastManager.getInstance(context1).unregisterReceiver(receiver)
        } else {
            // Context.unregisterReceiver throws IllegalArgumentException if the receiver was not
            // registered on that context.
            context1.unregisterReceiver(receiver)
        }
    }
}
