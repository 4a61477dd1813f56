package com.lordaren.fireeye.lib.base.lifecycle

/**
 * Told when a watched state turns on or off.
 */
interface IStateObserver {
    fun onStateOn()

    fun onStateOff()
}
