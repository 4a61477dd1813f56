/*
 * Observer pair: onEnter when a state begins, onExit when it ends.
 */
package com.tencent.matrix.lifecycle

interface IStateObserver {
    fun onEnter()
    fun onExit()
}
