package event

import java.util.concurrent.CopyOnWriteArrayList

/** Hands the app's events (a page's file chooser request...) to whoever registered for them. */
object EventDispatcher {
    private val receivers = CopyOnWriteArrayList<(Any) -> Boolean>()

    fun register(receiver: (Any) -> Boolean) {
        receivers.add(receiver)
    }

    fun unregister(receiver: (Any) -> Boolean) {
        receivers.remove(receiver)
    }

    /** Hands [event] to the receivers in turn until one takes it; false when none did. */
    fun post(event: Any): Boolean = receivers.any { it(event) }
}
