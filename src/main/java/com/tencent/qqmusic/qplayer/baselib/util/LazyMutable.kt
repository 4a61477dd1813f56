/*
 * Gives a Lazy that computes its value on the first read but can also be overwritten through the
 * delegate setter. A private sentinel object marks the state where no value exists yet. Reads use
 * double-checked locking on the instance, and the initializer reference is dropped once it has run
 * or once a value is set.
 */
package com.tencent.qqmusic.qplayer.baselib.util

import kotlin.reflect.KProperty

class LazyMutable<T>(initializer: () -> T) : Lazy<T> {

    private object UNINITIALIZED_VALUE

    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            @Suppress("UNCHECKED_CAST")
            if (_value != UNINITIALIZED_VALUE) {
                return _value as T
            }
            return synchronized(this) {
                @Suppress("UNCHECKED_CAST")
                if (_value != UNINITIALIZED_VALUE) {
                    _value as T
                } else {
                    // Not null here, because the initializer is cleared only while _value also
                    // leaves the sentinel state.
                    val initializerValue = initializer!!()
                    _value = initializerValue
                    // Releasing the lambda lets whatever it captured be garbage-collected.
                    initializer = null
                    initializerValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value != UNINITIALIZED_VALUE

    // region delegate

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    /**
     * Setting a value before the first read means the initializer never runs.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = synchronized(this) {
        _value = value
        initializer = null
    }

    // endregion
}
