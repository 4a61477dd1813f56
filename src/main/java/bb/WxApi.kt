/*
 * Wraps one WeChat open SDK api, made for the app's WeChat id when an instance is built. Incoming
 * intents go to that api, which reports their requests and responses to the caller's handler. The
 * sign-in and share responses are only logged here, and nothing is stored.
 */
package bb

import android.content.Context
import android.content.Intent
import com.tencent.blackkey.component.logger.L
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qqmusicpad.wxapi.Constants

/** The app's WeChat api: hands WeChat's intents to the SDK and takes its sign-in and share answers. */
class WxApi(context: Context) {
    /**
     * The third argument, true, makes the SDK check the signature of the WeChat app it talks to.
     */
    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, Constants.appId, true)

    /**
     * Returns the SDK's answer, whether the intent was a WeChat intent that it passed on to
     * handler.
     */
    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean = api.handleIntent(intent, handler)

    fun handleAuthResp(resp: SendAuth.Resp) {
        // Only ERR_OK counts as a sign-in; any other code is logged as a warning with its error
        // string.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            L.info(TAG, "[handleAuthResp] authorised, state=%s", resp.state)
        } else {
            L.warn(TAG, "[handleAuthResp] failed: %d %s", resp.errCode, resp.errStr)
        }
    }

    fun handleSendMessageResp(resp: SendMessageToWX.Resp) {
        L.info(TAG, "[handleSendMessageResp] code=%d %s", resp.errCode, resp.errStr)
    }

    companion object {
        private const val TAG = "WxApi"
    }
}
