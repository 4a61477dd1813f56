/*
 * Lifecycle states: ON and OFF each hold an observer callback, and INIT holds null.
 */
package com.lordaren.fireeye.lib.base.lifecycle

internal enum class State(val callback: ((IStateObserver) -> Unit)?) {
    INIT(null),
    ON({ observer -> observer.onStateOn() }),
    OFF({ observer -> observer.onStateOff() });
}
