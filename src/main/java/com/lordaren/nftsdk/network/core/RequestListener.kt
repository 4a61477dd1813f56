/*
 * Base class for a receiver of one decoded response. At construction it reads its own first
 * generic argument, and that class is the type the reply data is decoded into.
 */
package com.lordaren.nftsdk.network.core

import com.lordaren.nftsdk.utils.getSuperTypeArgument

abstract class RequestListener<Resp: HttpStruct> {
    private var respClass: Class<Resp>? = null

    init {
        this.respClass = getSuperTypeArgument(this, 0) as Class<Resp>
    }

    fun getRespClass(): Class<Resp>? {
        return respClass
    }

    abstract fun onSuccess(resp: Resp)
    abstract fun onError(code: Int, message: String?, body: String?)
}
