package zb

import android.app.Activity
import com.tencent.qqmusic.innovation.common.util.ActivityUtils

/**
 * The activity on top of the app's activity stack, as the app's context utilities track it.
 */
object ActivityMonitor {
    /** The top activity, or null when none is showing. */
    fun currentActivity(): Activity? = ActivityUtils.getTopActivity()
}
