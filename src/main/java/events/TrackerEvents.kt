package events

import com.tencent.blackkey.backend.frameworks.statistics.ITracker

/**
 * The events the tracker sends by itself: the daily-active report, the app going to the
 * foreground or background, and the heartbeat while it stays in the foreground.
 */
object TrackerEvents {

    abstract class AppEvent(final override val id: String) : ITracker.Event {
        override val extra: Map<String, String> = emptyMap()
        override val data: Map<String, String>? = null
        override val afterUid: Boolean = false
        override val critical: Boolean = false
    }

    class DauEvent : AppEvent("dau")

    class ForegroundEvent : AppEvent("foreground")

    class BackgroundEvent : AppEvent("background")

    class HeartbeatEvent : AppEvent("heartbeat")
}
