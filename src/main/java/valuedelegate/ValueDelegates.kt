package valuedelegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegates for values read from the system that may not be there yet.
 */
object ValueDelegates {

    /**
     * Runs reader until it gives a non-empty value and keeps that value; while it gives "" each
     * read asks again.
     */
    fun notEmpty(reader: () -> String): ReadOnlyProperty<Any?, String> = object : ReadOnlyProperty<Any?, String> {
        @Volatile
        private var value: String = ""

        override fun getValue(thisRef: Any?, property: KProperty<*>): String {
            val current = value
            if (current.isNotEmpty()) {
                return current
            }
            val read = reader()
            if (read.isNotEmpty()) {
                value = read
            }
            return read
        }
    }
}
