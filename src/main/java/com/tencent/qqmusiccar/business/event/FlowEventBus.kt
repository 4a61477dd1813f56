/*
 * Routes app events through one shared flow per event class simple name. post emits an event on
 * AppScope after an optional delay; observe collects that flow in an owner's lifecycle scope and
 * calls back only while the owner is at least in a given state. getFlow and post may hand the call
 * to SwordProxy when a SwordSwitches bit is set.
 */
package com.tencent.qqmusiccar.business.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object FlowEventBus {
    // One shared flow per event class simple name
    private val flows: ConcurrentHashMap<String, MutableSharedFlow<Event>> = ConcurrentHashMap()

    @Suppress("UNCHECKED_CAST")
    fun getFlow(key: String): MutableSharedFlow<Event> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[170].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(key, this, 23764)
            if (proxyResult.isSupported) {
                return proxyResult.result as MutableSharedFlow<Event>
            }
        }
        // Creates the flow on first request; with no replay or buffer, events emitted while nobody
        // collects are lost.
        return flows[key] ?: MutableSharedFlow<Event>().also {
            flows[key] = it
        }
    }

    fun post(event: Event, delay: Long = 0) {

        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[170].toInt() shr 4 and 1) > 0) {
            val pif = SwordProxy.proxyMoreArgs(
                arrayOf(event, delay), this, 23765
            )
            if (pif.isSupported) {
                return
            }
        }
        AppScope.launchUI{
            delay(delay)
            // Keyed by the runtime class's simple name, so observers of a parent type don't
            // receive a subclass's events.
            getFlow(event.javaClass.simpleName).emit(event)
        }
    }

    inline fun <reified T : Event> observe(
        owner: LifecycleOwner,
        state: Lifecycle.State,
        crossinline callback: (T) -> Unit
    ) {
        owner.lifecycleScope.launch {
            getFlow(T::class.java.simpleName).collect { event ->
                // Deliver only while the owner is at least in the requested state
                owner.withStateAtLeast(state) {
                    // Classes in different packages can share a simple name and so a flow; this
                    // check drops events of another type.
                    if (event is T) {
                        callback(event)
                    }
                }
            }
        }
    }
}
