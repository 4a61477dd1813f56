/*
 * Wraps a lambda as an Observer that forwards each changed value to it.
 */
package com.tencent.qqmusiccar.v3.fragment.local

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LocalMusicV3SongObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hashCode go by the wrapped delegate, so a new wrapper around the same function
     * matches an existing registration.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
