/*
 * Hands the request and its optional body bytes to the signer that Cyclone's adapter supplies;
 * nothing else happens here.
 */
package com.tencent.qqmusicplayerprocess.network.business

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.Cyclone

import kotlin.jvm.JvmStatic

object SignRequestHelper {
    private const val TAG: String = "SignRequestHelper"

    @JvmStatic
    fun generate(request: Request, bs: ByteArray?) {
if (SwordSwitches.switches6 != null && SwordSwitches.switches6[272].toInt() and 0x80 > 0) {
val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(request,bs), null, 58184)
if (proxyResult.isSupported) {
return
}
}

        // The signer is looked up on each call rather than cached.
        Cyclone.adapter.signer
            .sign(request, bs)
    }
}
