/*
 * Receives callbacks from the WeChat open SDK in a dedicated activity. onCreate and onNewIntent
 * both pass the launching intent to the shared WxApi, which dispatches back to onReq or onResp on
 * this activity. Auth and send-message responses are forwarded to WxApi and then close the
 * activity. Any other response type leaves it open.
 */
package com.tencent.qqmusicpad.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import bb.WxApi
import com.tencent.blackkey.backend.adapters.SnsApiManager
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.component.logger.L
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.qmethod.pandoraex.monitor.MethodMonitor
import com.tencent.qmethod.pandoraex.monitor.SilentCallMonitor

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            L.info(TAG, "onCreate")
            super.onCreate(savedInstanceState)
            // Exceptions here are only logged and swallowed, including any thrown by
            // super.onCreate, so the activity stays up without dispatching.
            wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            L.error(TAG, "onCreate", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodMonitor.beforeActivityOnResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        try {
            L.info(TAG, "onNewIntent")
            super.onNewIntent(intent)
            // Re-dispatches each new intent that is delivered to an already running instance,
            // using the same handler as onCreate.
            wxApi.handleIntent(intent, this)
        } catch (e: Exception) {
            L.error(TAG, "onNewIntent", e)
        }
    }

    override fun onReq(baseReq: BaseReq) {
        L.info(TAG, "[onReq] req=%s", baseReq)
    }

    override fun onResp(baseResp: BaseResp) {
        try {
            L.info(TAG, "[onResp] resp=%s", baseResp)
            when (baseResp.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    // The cast depends on the type matching COMMAND_SENDAUTH. If it throws a
                    // ClassCastException, the catch below logs it and finish is skipped.
                    wxApi.handleAuthResp(baseResp as SendAuth.Resp)
                    finish()
                }
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    wxApi.handleSendMessageResp(baseResp as SendMessageToWX.Resp)
                    finish()
                }
            }
        } catch (e: Exception) {
            L.error(TAG, "onResp", e)
        }
    }

    override fun onUserInteraction() {
        SilentCallMonitor.onUserInteraction()
        super.onUserInteraction()
    }

    /**
     * Resolved through FrameworkRuntime on every access rather than stored in a field.
     */
    private val wxApi: WxApi get() = FrameworkRuntime.get(this).getManager(SnsApiManager::class.java).wxApi

    companion object {
        private const val TAG = "WXEntryActivity"
    }
}
