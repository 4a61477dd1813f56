package consumer

import android.content.Context
import com.tencent.blackkey.backend.frameworks.statistics.ITracker

/**
 * Takes the tracker's events and reports them; forceFlush asks for the event to be sent at once
 * rather than batched.
 */
interface StatisticsConsumer {
    fun track(context: Context, event: ITracker.Event, succeed: Boolean, forceFlush: Boolean)
}
