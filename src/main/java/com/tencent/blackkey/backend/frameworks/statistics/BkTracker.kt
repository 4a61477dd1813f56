/*
 * Routes tracking events to a statistics consumer and notifies listeners before and after each
 * one. Events flagged afterUid are held in a queue until flushPendingEvents runs, and after that
 * every event goes straight through. Construction registers the bus and network callbacks, gathers
 * injected transition hooks and starts DAU reporting, then flushes last. For each event, onEvent
 * asks the injected overrides for a consumer and falls back to the statistics manager if none
 * answers. A flush is forced when the event is immediate or critical.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import android.content.Context
import com.tencent.blackkey.backend.frameworks.application.AppLifeCycleManager
import com.tencent.blackkey.backend.frameworks.network.Net
import com.tencent.blackkey.component.logger.L
import consumer.StatisticsConsumer
import consumer.StatisticsManager
import dau.DauListener
import dispatch.EventDispatcher2
import eventbus.EventBus
import eventbus.EventBus.EventBusListener
import gs.ServiceLocator
import network.NetworkCallback
import java.util.concurrent.CopyOnWriteArraySet

class BkTracker(private val context: Context, private val config: ITrackerConfig) : ITracker {
    companion object;

    /**
     * Captures one deferred onEvent call with its exact arguments so it can be replayed unchanged.
     */
    data class EventRecord(val event: ITracker.Event, val succeed: Boolean, val now: Boolean)

    /**
     * While true, afterUid events are queued instead of sent; only flushPendingEvents changes it,
     * and it only ever sets it to false.
     */
    private var enabled: Boolean = true

    /**
     * Locked on itself, and that same lock also guards reads and writes of enabled.
     */
    private val pendingEvents: ArrayList<EventRecord> = arrayListOf()

    private val eventHubListener = object : EventBusListener() {

    }

    private val statisticsManager: StatisticsManager = StatisticsManager(context, StatisticsManagerConfig(context, config))

    /**
     * Starts with statisticsManager alone; onEvent adds each chosen override consumer, and the set
     * ignores duplicates.
     */
    private val consumers: CopyOnWriteArraySet<StatisticsConsumer> =
        CopyOnWriteArraySet(listOf(statisticsManager))

    private val dauManager: DauManager = DauManager(this)

    /**
     * Each override is given the context once at construction; list order decides which override
     * wins in onEvent.
     */
    private val overrideConsumers: List<ConsumerOverride> = ServiceLocator
        .from(context)
        .getInjector(ConsumerOverride::class.java).apply {
            forEach { it.onInjected(context) }
        }

    private val dauListener: DauListener
        get() = dauManager

    private val lifeCycleManager = AppLifeCycleManager(context)

    override val dau: DauListener get() = dauListener

    override val lifeCycle: AppLifeCycleManager get() = lifeCycleManager

    val eventListeners =
        EventDispatcher2<ITracker.EventListener>()

    val transitionHooks =
        EventDispatcher2<ITracker.TransitionHook>()

    /**
     * flushPendingEvents runs last, so afterUid events raised during the steps above are queued
     * and then replayed once buffering is switched off.
     */
    init {
        EventBus.register(eventHubListener)
        Net.registerCallback(NetworkCallback(this))

        // Each provider gets the context first, then its hook lists are merged into the single
        // transitionHooks dispatcher.
        ServiceLocator
            .from(context)
            .getInjector(ITrackerTransitionHookInject::class.java).apply {
                forEach { it.onInjected(context) }
            }.map {
                it.getSceneTransitionHooks(this)
            }.flatten().forEach {
                transitionHooks.add(it)
            }

        dauManager.start(lifeCycle)
        flushPendingEvents()
    }

    override fun onEvent(event: ITracker.Event, succeed: Boolean, now: Boolean) {
        // Checking enabled and adding under the same lock that flushPendingEvents holds means no
        // event can be queued after the queue has been drained.
        synchronized(pendingEvents) {
            if (enabled && event.afterUid) {
                pendingEvents.add(EventRecord(event, succeed, now))
                return
            }
        }

        eventListeners.fire { onEventStarted(event, succeed, now) }

        // Overrides are asked in order; a null answer passes the event on to later overrides.
        val overrideConsumer = overrideConsumers.asSequence().mapNotNull { it.overrideConsumer(event) }.firstOrNull()
        if (overrideConsumer != null) {
            consumers.add(overrideConsumer)
        }

        // Failed events are logged at warn level and successful ones at info, only in debug
        // builds.
        if (config.debug) {
            val extras = "[onEvent] ${event.id}. succeed: $succeed. now: $now. data: ${event.data}. extra: ${event.extra}. consumer: $overrideConsumer"
            if (succeed) {
                L.info("BkTracker", extras)
            } else {
                L.warn("BkTracker", extras)
            }
        }
        (overrideConsumer ?: statisticsManager).track(context, event, succeed,
            forceFlush = now || event.critical)
        // This runs only after track returns, so if track throws, listeners never get
        // onEventCompleted.
        eventListeners.fire { onEventCompleted(event, succeed, now) }
    }

    /**
     * Turns buffering off and drains the queue under the lock, then replays events outside it in
     * arrival order; since enabled is already false, replayed afterUid events are sent rather than
     * queued again.
     */
    fun flushPendingEvents() {
        synchronized(pendingEvents) {
            enabled = false
            // The copy is taken before clearing so the replay list survives the clear.
            pendingEvents.toList().apply {
                pendingEvents.clear()
            }
        }.forEach {
            onEvent(it.event, it.succeed, it.now)
        }
    }
}
