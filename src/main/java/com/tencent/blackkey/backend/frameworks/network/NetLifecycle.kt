/*
 * Runs at Android startup to create Net and hand it the single CycloneBootstrap found by the
 * service locator. It requires exactly one implementation and fails fast otherwise.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.tme.platform.lifecycle.contracts.ILifecycleAwareAndroid
import gs.AutoRegister
import gs.ServiceLocator
import lifecycle.Keep2

@Keep2
class NetLifecycle : ILifecycleAwareAndroid {
    override fun onCreate(context: Context) {
        val net = Net(context)

        val cycloneBootstraps =
            ServiceLocator.from(context).getInjector(CycloneBootstrap::class.java)

        // Zero or several implementations are both rejected, and the message lists every class
        // found.
        if (cycloneBootstraps.size != 1) {
            throw IllegalArgumentException(
                "需要实现${CycloneBootstrap::class.java}." +
                        "并且加上注解${AutoRegister::class}" +
                        "已发现的实现: ${cycloneBootstraps.joinToString(",") {
                            it.javaClass.toString()
                        }}"
            )
        }

        cycloneBootstraps.first().also {
            // onInjected runs before Net.init so the bootstrap has its Context before Net uses it.
            it.onInjected(context)
            net.init(it as CycloneBootstrap)
        }
    }
}
