package com.tencent.qqmusiccar.v2.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] each time the lifecycle reaches CREATED and cancels it when it drops below.
 */
fun LifecycleOwner.launchRepeatCreated(
    block: suspend CoroutineScope.() -> Unit,
) {
    // The outer coroutine lives until the owner is DESTROYED; repeatOnLifecycle suspends it and
    // restarts block in a fresh coroutine on every re-entry, so block must tolerate running many
    // times.
    this.lifecycleScope.launch {
        this@launchRepeatCreated.repeatOnLifecycle(Lifecycle.State.CREATED) {
            block()
        }
    }
}

/**
 * Runs [block] each time the lifecycle reaches RESUMED and cancels it when it drops below.
 */
fun LifecycleOwner.launchRepeatResumed(
    block: suspend CoroutineScope.() -> Unit,
) {
    // RESUMED is left on every pause, so block is cancelled and restarted more often than with
    // STARTED.
    this.lifecycleScope.launch {
        this@launchRepeatResumed.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            block()
        }
    }
}

/**
 * Runs [block] each time the lifecycle reaches STARTED and cancels it when it drops below.
 */
fun LifecycleOwner.launchRepeatStart(
    block: suspend CoroutineScope.() -> Unit,
) {
    // Calling this again adds another independent repeating coroutine; each call should happen
    // once per owner, typically at creation.
    this.lifecycleScope.launch {
        this@launchRepeatStart.repeatOnLifecycle(Lifecycle.State.STARTED) {
            block()
        }
    }
}
