/*
 * Adds a `map` extension that takes a plain Kotlin lambda, wraps it in an arch `Function`, and
 * delegates to the lifecycle `map` transformation.
 */
package com.tencent.qqmusictv.player.core

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map as lifecycleMap

inline fun <I, O> LiveData<I>.map(crossinline transform: (I) -> O): LiveData<O> {
    val function = object : Function<I, O> {
        override fun apply(input: I): O {
            return transform.invoke(input)
        }
    }
    return lifecycleMap { function.apply(it) }
}
