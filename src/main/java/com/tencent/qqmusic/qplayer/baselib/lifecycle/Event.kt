/*
 * Generic event base whose listeners of type T sit in a copy-on-write list.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

open class Event<T> : IEvent<T> {

    private val listeners = CopyOnWriteArrayList<T>()
}
