/*
 * A read-only delegate that builds its value on first read and caches it only when the validator
 * accepts it or there is no validator. A rejected value or a thrown exception yields defaultValue
 * and is not cached, so the next read runs initializer again.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class ValidValueDelegate<T>(
    private val defaultValue: T,
    private val validator: ((T) -> Boolean)?,
    private val initializer: () -> T,
) : ReadOnlyProperty<Any, T> {

    @Synchronized
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // A null result is never cached, so a nullable T whose initializer returns null reruns it
        // on every read.
        cachedValue?.let { return it }

        return try {
            val newValue = initializer()
            if (validator == null || validator.invoke(newValue)) {
                cachedValue = newValue
                newValue
            } else {
                defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    private var cachedValue: T? = null
}
