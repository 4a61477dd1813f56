package eventbus

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app-wide bus the tracker listens on; listeners stay registered until unregistered.
 */
object EventBus {

    /** A bus listener; subclasses take the events they care about. */
    open class EventBusListener

    private val listeners = CopyOnWriteArraySet<EventBusListener>()

    fun register(listener: EventBusListener) {
        listeners.add(listener)
    }
}
