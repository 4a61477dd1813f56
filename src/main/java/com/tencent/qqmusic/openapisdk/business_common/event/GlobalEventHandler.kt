/*
 * Routes business events from pushEvent to registered handlers through a shared flow that one
 * coroutine collects, starting when the object is first used. A public event goes to every public
 * handler and then every inner handler. A non-public event goes only to inner handlers. A handler
 * that throws is logged, and the other handlers still run.
 */
package com.tencent.qqmusic.openapisdk.business_common.event

import android.util.Log
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 事件总线处理器，用于处理各个模块发出的事件
 */
object GlobalEventHandler {
    /**
     * 内部订阅者，仅限内部使用的定制化的Handler
     */
    private val innerHandlers = CopyOnWriteArrayList<BusinessEventHandler>()

    /**
     * 对外传递事件的Handler，业务层可以订阅该Handler 接受对外传递的消息
     */
    private val publicHandlers = CopyOnWriteArrayList<BusinessEventHandler>()

    /**
     * 所有发出的事件流，需要派发给订阅者
     */
    private val eventFlow = MutableSharedFlow<BaseBusinessEvent>()

    /**
     * Parallelism of one keeps the collector and the emitting coroutines from running at the same
     * time, so events are handled one after another.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)
    init {
        AppScope.launch(dispatcher) {
            // The flow has no replay or buffer, so an event emitted while nothing is collecting is
            // dropped, and each emit waits until this collector takes it.
            eventFlow.collect {
                try {
                    // 内部订阅者的快照先取出，在对外派发之后再派发给内部订阅者
                    val innerIterator = innerHandlers.iterator()
                    if (it.isPublic) {
                        MLog.d("GlobalEventHandler", "pushEvent public: $it")
                        for (handler in publicHandlers) {
                            // Catching each handler separately lets the remaining public handlers
                            // still receive the event.
                            try {
                                handler.handleEvent(it)
                            } catch (ex: Exception) {
                                MLog.e("GlobalEventHandler", "[handleEvent] ${Log.getStackTraceString(ex)}")
                            }
                        }
                    } else {
                        MLog.d("GlobalEventHandler", "pushEvent inner: $it")
                    }
                    while (innerIterator.hasNext()) {
                        try {
                            innerIterator.next().handleEvent(it)
                        } catch (ex: Exception) {
                            MLog.e("GlobalEventHandler", "[handleEvent] ${Log.getStackTraceString(ex)}")
                        }
                    }
                } catch (ex: Exception) {
                    MLog.e("GlobalEventHandler", "[handleEvent] ${Log.getStackTraceString(ex)}")
                }
            }
        }
    }

    /**
     * 添加一个新的事件处理器
     */
    fun addHandler(isPublic: Boolean = false, handler: BusinessEventHandler) {
        if (isPublic) {
            // A handler is registered at most once per list, but the same handler can be in both
            // lists.
            publicHandlers.addIfAbsent(handler)
        } else {
            innerHandlers.addIfAbsent(handler)
        }
    }

    /**
     * 移除一个事件处理器
     */
    fun removeHandler(handler: BusinessEventHandler) {
        // Removing from both lists means the caller need not know which list the handler was added
        // to.
        innerHandlers.remove(handler)
        publicHandlers.remove(handler)
    }

    /**
     * 上报事件, 其中的事件如果被定义isPublic = true, 表明对外需要进行传递，否则仅在中间层内部进行传递
     */
    fun pushEvent(event: BaseBusinessEvent) {
        // Returns at once, and delivery happens later on the shared dispatcher.
        AppScope.launch(dispatcher) {
            eventFlow.emit(event)
        }
    }
}
