/*
 * Builds activity and broadcast PendingIntents limited to the caller's package, unless a set bit
 * in switches7[359] lets SwordProxy supply the PendingIntent instead.
 */
package com.tencent.qqmusicsdk.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PendingIntentUtils {
    fun getActivityIntent(
        context: Context?,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[359].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, requestCode, intent, flags), this, 70076)
            if (proxyResult.isSupported) {
                // The proxy result is cast without a check, so any result that is not a
                // PendingIntent throws ClassCastException.
                return proxyResult.result as PendingIntent
            }
        }
        // Changes the caller's intent. With a null context, the package becomes null and the
        // intent is left unrestricted.
        intent.setPackage(context?.packageName)
        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }

    fun getBroadcastIntent(
        context: Context?,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent {
        //补丁开关命中时由SwordProxy接管
        val switches7 = SwordSwitches.switches7
        // Tests bit 1 of the byte, while getActivityIntent tests bit 3.
        if (switches7 != null && (switches7[359].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf(context, requestCode, intent, flags), this, 70074)
            if (proxyResult.isSupported) {
                return proxyResult.result as PendingIntent
            }
        }
        intent.setPackage(context?.packageName)
        return PendingIntent.getBroadcast(context, requestCode, intent, flags)
    }
}
