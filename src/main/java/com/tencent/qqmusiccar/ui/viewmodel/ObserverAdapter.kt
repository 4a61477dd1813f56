/*
 * Wraps a Kotlin function as a LiveData Observer, so two adapters around the same function compare
 * equal and an observer made from a lambda can be matched again by equality. equals and hashCode
 * both go through getFunctionDelegate, so they stay consistent.
 */
package com.tencent.qqmusiccar.ui.viewmodel

import androidx.lifecycle.Observer
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to [Observer]; equality and hash code follow the wrapped function.
 */
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    /**
     * Returns the wrapped function unless the switch bit is set and the proxy supplies another
     * Function.
     */
    override fun getFunctionDelegate(): Function<*> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[112].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23300)
            if (result.isSupported) {
                return result.result as Function<*>
            }
        }
        return function
    }

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[112].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 23301)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Any Observer that is also a FunctionAdapter with an equal delegate matches, not only
        // other ObserverAdapter instances.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[112].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23302)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Hashes the delegate, so adapters that are equal give equal hash codes.
        return getFunctionDelegate().hashCode()
    }
}
