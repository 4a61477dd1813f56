/*
 * Defines the tracker contract: events carry an id and string maps, listeners are called around
 * each event, and the tracker also exposes lifecycle and DAU hooks.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import dau.DauListener
import lifecycle.LifeCycle

interface ITracker {
    enum class EventType {
        Other,
        Click,
        Exposure,
    }

    interface Event {
        val id: String
        val extra: Map<String, String>
        val data: Map<String, String>?
        val afterUid: Boolean
        /**
         * In BkTracker, a critical event forces a flush just as now does.
         */
        val critical: Boolean
    }

    interface EventListener {
        fun onEventStarted(event: Event, succeed: Boolean, now: Boolean)
        fun onEventCompleted(event: Event, succeed: Boolean, now: Boolean)
    }

    interface TransitionHook

    val lifeCycle: LifeCycle

    val dau: DauListener

    /**
     * By default an event counts as succeeded and is not flagged as immediate.
     */
    fun onEvent(event: Event, succeed: Boolean = true, now: Boolean = false)
}
