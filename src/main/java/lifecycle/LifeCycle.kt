package lifecycle

import com.tencent.blackkey.backend.frameworks.application.AppState
import dispatch.EventDispatcher2

/**
 * Whether the application is starting, in the foreground or in the background; Listeners are told
 * each time the state changes.
 */
interface LifeCycle {
    val Listeners: EventDispatcher2<(AppState) -> Unit>
    var AppState: AppState
}
