package com.tencent.matrix.lifecycle

/**
 * Observer which is listening a series of state,
 * onEnter - onExit or onExit - onEnter ah on.
 */
interface ISerialObserver : IStateObserver {
    /**
     * Returns true by default; an implementer may override it to return false.
     */
    fun isSerial() : Boolean {
        return true
    }
}
