/*
 * Offers face verification as a static entry point that first secures camera permission and then
 * hands off to one shared HuiYanFaceVerifyImpl. verify asks PermissionHelper for the default
 * permissions. Only when the granted list covers all of them does it initialize the SDK and start
 * verification with the stored config. Otherwise the caller's FaceVerifyCallback receives onFail
 * with code -1 and a localized message. config is read when the permission result arrives, so
 * setConfig must come first; release ends the SDK session.
 */
package com.lordaren.nftsdk.security

import android.app.Activity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.nftsdk.R
import com.lordaren.nftsdk.permission.PermissionHelper
import kotlin.jvm.JvmStatic

object NFTSecurityManager {

    interface FaceVerifyCallback {
        fun onSuccess(faceId: String?)
        fun onFail(code: Int, msg: String?, data: String?)
    }

    /**
     * A single instance for the process, so init's once-only flag covers every verify call.
     */
    private val faceVerifyImpl = HuiYanFaceVerifyImpl()
    /**
     * Null until setConfig is called; a null config leads to an empty license in start.
     */
    private var config: NFTSecurityConfig? = null

    @JvmStatic
    fun setConfig(config: NFTSecurityConfig) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[106].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(config, null, 56852).isSupported
        )
            return
        this.config = config
    }

    @JvmStatic
    fun release() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[106].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, null, 56854).isSupported
        )
            return
        faceVerifyImpl.release()
    }

    @JvmStatic
    fun verify(activity: Activity, scene: String, faceIdToken: String, callback: FaceVerifyCallback) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[106].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, scene, faceIdToken, callback), null, 56853).isSupported
        )
            return
        val permissions = PermissionHelper.getDefaultPermissions()
        PermissionHelper.requestPermissions(
            activity,
            scene,
            permissions,
            object : PermissionHelper.RequestPermissionCallback {
                override fun onPermissionResult(
                    granted: List<String>?,
                    denied: List<String>?,
                    deniedPermanently: List<String>?
                ) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && ((switches6[106].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyMoreArgs(arrayOf<Any?>(granted, denied, deniedPermanently), this, 56850).isSupported
                    )
                        return
                    // Compares against the permissions array captured above. For example, granted
                    // [CAMERA] against [CAMERA] passes, while a null granted list or a missing
                    // entry falls to the failure branch.
                    if (granted != null && granted.containsAll(permissions.toList())) {
                        // Runs on every successful verify, but only the first call reaches
                        // HuiYanAuth.init until release is called.
                        faceVerifyImpl.init(activity)
                        faceVerifyImpl.start(
                            config = config,
                            faceIdToken = faceIdToken,
                            callback = callback
                        )
                    } else {
                        // Reported through the same onFail as SDK failures, with code -1 and null
                        // data.
                        callback.onFail(
                            -1,
                            activity.getString(R.string.nft_open_face_verify_failed_because_permission_is_denied),
                            null
                        )
                    }
                }
            })
    }
}
