/*
 * Shares the current player style through one LiveData: observers attach with or without a
 * lifecycle, and updateStyle posts each new style to them on the main thread.
 */
package com.tencent.qqmusic.openapisdk.playerui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class PlayerStyleObservable {
    private val mutableStyles = MutableLiveData<PlayerStyle>()
    val styles: MutableLiveData<PlayerStyle> = mutableStyles

    fun observe(owner: LifecycleOwner, observer: Observer<PlayerStyle>) {
        mutableStyles.observe(owner, observer)
    }

    fun observeForever(observer: Observer<PlayerStyle>) {
        mutableStyles.observeForever(observer)
    }

    fun removeObserver(observer: Observer<PlayerStyle>) {
        mutableStyles.removeObserver(observer)
    }

    /**
     * Several posts made before the main thread runs deliver only the last style.
     */
    internal fun updateStyle(style: PlayerStyle) {
        // Posted, as the style managers apply their styles on IO threads.
        mutableStyles.postValue(style)
    }
}
