// Stand-in for the WNS SDK (package filter), the app maker's push and request channel: the WNS
// client as the network library's WNS adapter; enable decides which requests may go over WNS.
// The WNS service is only reached through the SDK, which isn't on this machine: the client keeps
// its settings but never connects, so it hands out no id, sends no request and gets no push.
package filter

import android.content.Context
import com.lordaren.cyclone.builder.adapter.WnsAdapter
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import wns.WnsConfig

open class RequestFilter : WnsAdapter() {
    /** The settings init starts the client with. */
    var initConfig: WnsConfig? = null

    private var context: Context? = null
    private var captureEnabled = false
    private var background = true

    /** Whether the request [args] may go over WNS. */
    open fun enable(args: RequestArgs): Boolean = true

    /** Uses the capture (mock) account of initConfig. */
    fun setCaptureEnable(enable: Boolean) {
        captureEnabled = enable
    }

    fun initContext(context: Context) {
        this.context = context.applicationContext
    }

    /** Starts the client with initConfig; without the WNS SDK there is no service to connect to. */
    fun init() {
    }

    /** Tells the client whether the app is in the background (it then keeps a lighter connection). */
    fun setWnsBackground(background: Boolean) {
        this.background = background
    }
}
