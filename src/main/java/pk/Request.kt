package pk

import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/** Sends these args through Network and returns the request id (for Network.cancel). */
fun RequestArgs.sendRequest(listener: OnResultListener): Int = Network.request(this, listener)
