/*
 * Default bodies for the third-party Methods interface, plus helpers that implementations share
 * for answering clients. Replies go back as a Bundle passed to IQQMusicApiCallback.onReturn,
 * holding an int "code" and, on error, a string "error"; reportSuccess and reportError build those
 * bundles. ensureMainService and getUserId are precondition checks: each either returns a usable
 * value or reports an error code to the callback and returns null, so an implementation should
 * stop on null. Every Methods operation declared here throws ActionNotSupportedException unless
 * SwordProxy takes the call, so an implementing class must override each operation it supports.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import android.content.Intent
import android.os.Bundle

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.component.ActionNotSupportedException
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.qqmusic.third.api.contract.Methods
import com.tencent.qqmusiccar.service.MainServiceHelper
import com.tencent.qqmusiccar.third.api.QQMusicApiService
import com.tencent.qqmusiccar.v2.business.user.UserHelper

interface DefaultApiMethodsImpl : Methods {

    /**
     * apply writes into the receiver bundle and returns that same bundle. With a null error, only
     * "code" is set.
     */
    fun Bundle.buildResult(code: Int, error: String?): Bundle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[241].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this@DefaultApiMethodsImpl, this, code, error), null, 24333)
            if (result.isSupported) return result.result as Bundle
        }
        return apply {
            putInt("code", code)
            error?.let { putString("error", it) }
        }
    }

    fun Bundle.buildSuccessBundle(): Bundle {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[241].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this@DefaultApiMethodsImpl, this), null, 24332)
            if (result.isSupported) return result.result as Bundle
        }
        // A success reply carries only code REQUEST_CODE_OK (0) and no "error" key.
        return apply { putInt("code", REQUEST_CODE_OK) }
    }

    /**
     * Returns Unit when MainServiceHelper.sService is set and null otherwise. On null, the
     * callback has already received REQUEST_CODE_SERVICE_NOT_READY even if a rebind was just
     * requested, because startService only queues the command and the bind cannot finish within
     * this call.
     */
    fun ensureMainService(callback: IQQMusicApiCallback): Unit? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[240].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, callback), null, 24328)
            if (result.isSupported) return result.result as Unit?
        }
        try {
            // 此处使用sService判空，如果为null则尝试重新绑定
            if (MainServiceHelper.sService != null) {
                return Unit
            }
            MLog.i("ApiMethodsImpl", "MainServiceHelper.sService is null, try rebind.")
            // With no player-process context, no rebind is requested; the error below is still
            // reported. Any exception here is logged and ends in that same error report.
            PlayerProcessProxyHelper.getPlayerProcessContext()?.let { context ->
                val intent = Intent(context, QQMusicApiService::class.java)
                // Must match CMD_REBIND_MAIN_SERVICE in QQMusicApiService, whose onStartCommand
                // rebinds only with privacy consent and a null mainService.
                intent.putExtra("cmd", "cmd_rebind_main_service")
                context.startService(intent)
                context.stopService(Intent(context, QQMusicApiService::class.java))
            }
        } catch (e: Exception) {
            MLog.e("ApiMethodsImpl", e)
        }
        callback.reportError(REQUEST_CODE_SERVICE_NOT_READY, "service not ready")
        return null
    }

    /**
     * Returns the logged-in user's uin, or an empty string if the user counts as logged in while
     * uin is null. Returns null after reporting REQUEST_CODE_NOT_LOGIN when no one is logged in,
     * or REQUEST_CODE_SERVICE_NOT_READY when reading user state throws.
     */
    fun getUserId(callback: IQQMusicApiCallback): String? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[241].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this, callback), null, 24329)
            if (result.isSupported) return result.result as String?
        }
        try {
            val uin = UserHelper.uin ?: ""
            if (!UserHelper.isLoggedIn()) {
                callback.reportError(REQUEST_CODE_NOT_LOGIN, "Login first")
                MLog.i("ApiMethodsImpl", "need login first")
                return null
            }
            return uin
        } catch (e: Exception) {
            MLog.e("ApiMethodsImpl", e)
            callback.reportError(REQUEST_CODE_SERVICE_NOT_READY, "service not ready")
            return null
        }
    }

    /**
     * Each report builds a fresh Bundle, so separate replies never share a bundle.
     */
    fun IQQMusicApiCallback.reportSuccess() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[241].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this@DefaultApiMethodsImpl, this), null, 24330)
            if (result.isSupported) return
        }
        onReturn(Bundle().buildSuccessBundle())
    }

    fun IQQMusicApiCallback.reportError(code: Int, error: String?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[241].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(this@DefaultApiMethodsImpl, this, code, error), null, 24331)
            if (result.isSupported) return
        }
        onReturn(Bundle().buildResult(code, error))
    }

    override fun addToFavourite(midList: List<String>, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        // The && short-circuits: with the switch bit clear, the proxy is never consulted and the
        // call throws ActionNotSupportedException. The other proxied operations below follow the
        // same pattern.
        if (switches3 != null && (switches3[235].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, midList, callback), null, 24282).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun playSongMidAtIndex(midList: List<String>, index: Int, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[235].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, midList, index, callback), null, 24283).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun playSongLocalPath(pathList: List<String>, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[235].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, pathList, callback), null, 24284).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun addLocalPathToFavourite(localPathList: List<String>, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[236].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, localPathList, callback), null, 24295).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun removeLocalPathFromFavourite(localPathList: List<String>, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[236].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, localPathList, callback), null, 24296).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun isFavouriteLocalPath(localPathList: List<String>, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[237].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, localPathList, callback), null, 24298).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun setPlayMode(mode: Int, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[238].toInt() and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, mode, callback), null, 24305).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun setEnabled(enabled: Boolean) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[238].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, enabled), null, 24312).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun handleIntent(intent: String, callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[240].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, intent, callback), null, 24322).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun registerCallback(callback: IQQMusicApiCallback) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[240].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(this, callback), null, 24324).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    override fun unregisterCallback() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[240].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(this, null, 24325).isSupported
        ) {
            return
        }
        throw ActionNotSupportedException("")
    }

    /**
     * Unlike the Unit operations, this returns the proxy's result, so a handled call yields its
     * Boolean.
     */
    override fun isCallbackRegistered(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[240].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(this, null, 24326)
            if (result.isSupported) return result.result as Boolean
        }
        throw ActionNotSupportedException("")
    }

    /**
     * This and the operations after it throw ActionNotSupportedException with no proxy check at
     * all.
     */
    override fun startPcmMode(authRequestCallback: IQQMusicApiCallback) {
        throw ActionNotSupportedException("")
    }

    override fun stopPcmMode() {
        throw ActionNotSupportedException("")
    }

    override fun getPlayList(code: Int, callback: IQQMusicApiCallback) {
        throw ActionNotSupportedException("")
    }

    override fun playSongMid(list: List<String>, callback: IQQMusicApiCallback) {
        throw ActionNotSupportedException("")
    }

    override fun isNewUser(): Boolean {
        throw ActionNotSupportedException("")
    }

    override fun voiceShortcut(keyword: String, callback: IQQMusicApiCallback) {
        throw ActionNotSupportedException("")
    }

    override fun playFromChorus(ignore: Boolean) {
        throw ActionNotSupportedException("")
    }

    /**
     * These values go into the "code" key of reply bundles and reach clients as plain ints, so
     * changing one changes what clients see.
     */
    companion object {
        const val REQUEST_CODE_OK = 0
        const val REQUEST_CODE_NOT_LOGIN = 7
        const val REQUEST_CODE_SERVICE_NOT_READY = 11
    }
}
