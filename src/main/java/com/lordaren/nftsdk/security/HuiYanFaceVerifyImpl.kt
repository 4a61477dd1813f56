/*
 * Wraps the HuiYanAuth face verification SDK: init sets the SDK up once, start runs one
 * verification, and release tears it down. start registers a token supplier that returns the given
 * faceIdToken. It then builds an AuthConfig from the NFTSecurityConfig license, with the protocol
 * page hidden, and launches authentication. Activity code 2 is added to NFTActivityManager just
 * before launch and removed in both the success and the failure listener, before the result goes
 * to the FaceVerifyCallback. init and release share the initialized flag, so each makes its SDK
 * call only when the state changes.
 */
package com.lordaren.nftsdk.security

import android.content.Context
import com.tencent.could.huiyansdk.api.CreateFaceIdToken
import com.tencent.could.huiyansdk.api.HuiYanAuth
import com.tencent.could.huiyansdk.api.HuiYanAuthResultListener
import com.tencent.could.huiyansdk.entity.AuthConfig
import com.tencent.could.huiyansdk.entity.CustomerConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.activity.NFTActivityManager
import java.util.concurrent.atomic.AtomicBoolean

class HuiYanFaceVerifyImpl : INFTFaceVerify {

    /**
     * True after HuiYanAuth.init has been called and before the matching release.
     */
    private val initialized = AtomicBoolean(false)

    fun init(context: Context) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[105].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(context, this, 56843).isSupported
        )
            return
        // Further init calls do nothing until release resets the flag. The applicationContext is
        // passed rather than the given context, which from verify is an Activity.
        if (!initialized.get()) {
            initialized.set(true)
            HuiYanAuth.init(context.applicationContext)
        }
    }

    fun release() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[105].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 56846).isSupported
        )
            return
        // Calling release before init, or a second time, does nothing.
        if (initialized.get()) {
            HuiYanAuth.release()
            initialized.set(false)
        }
    }

    fun start(
        config: NFTSecurityConfig?,
        faceIdToken: String,
        callback: NFTSecurityManager.FaceVerifyCallback
    ) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[105].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(config, faceIdToken, callback), this, 56844).isSupported
        )
            return
        // Registered before startHuiYanAuth, so the SDK gets the token by calling this object
        // rather than as an argument to the launch call.
        HuiYanAuth.setFaceIdTokenCreateFunction(object : CreateFaceIdToken {
            override fun getCustomerFaceIdToken(): String {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[104].toInt() shr 7) and 1) > 0) {
                    val result = SwordProxy.proxyOneArg(null, this, 56840)
                    if (result.isSupported)
                        return result.result as String
                }
                return faceIdToken
            }
        })
        val authConfig = AuthConfig()
        // A null config or a null license yields an empty license string.
        authConfig.setAuthLicense(config?.authLicense ?: "")
        val customConfig = CustomerConfig()
        customConfig.setHiddenProtocolPage(true)
        authConfig.setCustomerConfig(customConfig)
        // Paired with removeActivityCode(2) in onSuccess and onFail. If neither listener method
        // reaches that line, the code stays registered.
        NFTActivityManager.addActivityCode(2)
        HuiYanAuth.startHuiYanAuth(authConfig, object : HuiYanAuthResultListener {
            override fun onSuccess(result: String?) {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && (switches6[105].toInt() and 1) > 0 &&
                    SwordProxy.proxyOneArg(result, this, 56841).isSupported
                )
                    return
                // Removed before notifying the caller, so the callback already sees the code
                // cleared.
                NFTActivityManager.removeActivityCode(2)
                callback.onSuccess(result)
            }

            override fun onFail(code: Int, message: String?, data: String?) {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && ((switches6[105].toInt() shr 1) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, message, data), this, 56842).isSupported
                )
                    return
                NFTActivityManager.removeActivityCode(2)
                callback.onFail(code, message, data)
            }
        })
    }
}
