/*
 * Callback that AppLifeCycleManager calls for each process lifecycle event; a lambda can implement
 * it.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun interface MusicLifecycleEventObserver : LifecycleObserver {
    fun onLifecycleEvent(owner: LifecycleOwner?, event: Lifecycle.Event)
}
