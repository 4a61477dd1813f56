/*
 * Declares the dispatch contract, which takes a Methods value, a result Bundle, a caller string
 * and optional params, and in the second overload also a listener. Both overloads return Unit, so
 * any output has to go through the passed-in result Bundle or the listener.
 */
package com.tencent.qqmusic.third.api.component

import android.os.Bundle
import android.os.RemoteException
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.Methods

interface IActionDispatcher {

    @Throws(ActionNotSupportedException::class, IllegalArgumentException::class, RemoteException::class)
    fun dispatch(methods: Methods, result: Bundle, caller: String, params: Bundle?)

    @Throws(ActionNotSupportedException::class, IllegalArgumentException::class, RemoteException::class)
    fun dispatch(methods: Methods, result: Bundle, caller: String, params: Bundle?, listener: IQQMusicApiCallback)
}
