/*
 * Lets IStateObserver instances be added to and removed from a state source.
 */
package com.tencent.matrix.lifecycle

interface IStateObservable {
    fun addStateObserver(observer: IStateObserver)
    fun removeStateObserver(observer: IStateObserver)
}
