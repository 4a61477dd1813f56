/*
 * Creates broadcast PendingIntents whose intent is limited to the caller's own package.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntentUtils {

    fun createBroadcast(
        context: Context?,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent {
        // This changes the caller's intent; with a null context the package is set to null.
        intent.setPackage(context?.packageName)
        return PendingIntent.getBroadcast(context, requestCode, intent, flags)
    }
}
