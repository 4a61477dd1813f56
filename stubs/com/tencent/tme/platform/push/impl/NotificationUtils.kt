// Stand-in for the TME push platform (com.tencent.tme.platform.push): notification helpers.
package com.tencent.tme.platform.push.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

object NotificationUtils {
    /** Creates (or updates the name of) the high-importance channel channelId and returns its id. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, channelId: String, channelName: String): String {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        )
        return channelId
    }
}
