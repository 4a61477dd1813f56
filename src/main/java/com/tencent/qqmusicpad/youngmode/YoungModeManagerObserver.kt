/*
 * Wraps a Kotlin function as a lifecycle Observer whose equality and hash follow the wrapped
 * function, so two wrappers of one function compare equal.
 */
package com.tencent.qqmusicpad.youngmode

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class YoungModeManagerObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T) {
        function(t)
    }

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()
}
