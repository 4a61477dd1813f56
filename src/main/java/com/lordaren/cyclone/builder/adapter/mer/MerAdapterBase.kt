/*
 * Open base with a request hook that receives a Request and optional bytes; by default it does
 * nothing.
 */
package com.lordaren.cyclone.builder.adapter.mer

import com.tencent.qqmusicplayerprocess.network.base.Request

open class MerAdapterBase
{
    open fun handleRequest(req: Request, bytes: ByteArray?) {}
}
