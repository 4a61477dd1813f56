package jc

import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.UndeclaredThrowableException
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException

/**
 * Finds the error that actually happened beneath the exceptions that only carry it across
 * threads, reflection or Rx.
 */
object ExceptionUnwrapper {

    /**
     * Follows wrappers down to the first exception that is not one; a wrapper without a cause is
     * returned as it is. Of a CompositeException the first of its errors is taken.
     */
    @JvmStatic
    fun unwrap(e: Throwable): Throwable {
        var current = e
        // A cause chain that loops back stops the walk.
        val seen = HashSet<Throwable>()
        while (seen.add(current)) {
            val next = when (current) {
                is CompositeException -> current.exceptions.firstOrNull()
                is ExecutionException,
                is CompletionException,
                is InvocationTargetException,
                is UndeclaredThrowableException,
                is OnErrorNotImplementedException,
                is UndeliverableException -> current.cause
                else -> null
            } ?: return current
            current = next
        }
        return current
    }
}
