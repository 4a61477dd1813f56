/*
 * Implements LoginService against the tme_music login modules with RxJava. Login, key refresh,
 * logoff, reset and cancel-delete each send one module request, and the logoff, reset and
 * cancel-delete checks turn a nonzero retCode into ModuleRequestException. A successful login
 * writes tmeLoginType, authst and, for QQ, qq into the shared CommonParamPacker, so later requests
 * carry them, and a key refresh rewrites authst. Profiles come from a separate module and are
 * parsed into the private UserInfoResp. Server code 1000 means an expired login, both for thrown
 * exceptions and for the stream returned by loginExpiredSignal.
 */
package com.tencent.blackkey.backend.frameworks.login

import android.app.Activity

import com.google.gson.annotations.SerializedName
import com.tencent.blackkey.backend.frameworks.login.error.GetMusicKeyException
import com.tencent.blackkey.backend.frameworks.login.error.LoginErrorStep
import com.tencent.blackkey.backend.frameworks.login.error.LoginException
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.backend.frameworks.login.persistence.User
import com.tencent.blackkey.backend.frameworks.login.persistence.UserDatabase
import com.tencent.blackkey.backend.frameworks.network.requestRaw
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccar.v2.network.jce.util.NetworkHook
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.tencent.tme.platform.ui_delegation.contracts.UI

import io.reactivex.Completable as a_2
import io.reactivex.Observable as o_2
import io.reactivex.Single as u_2

import jc.GsonProvider
import jc.RequestBuilder

import org.json.JSONObject

import pk.simpleModule
import pk.simpleModuleWithoutParams
import ps.RoomDatabaseCreator
import qb.MusicKeyData
import userdata.UserInfo

open class PlatformUserManagerConfig : LoginService {
    companion object {
        /**
         * Code 0 passes. Any other code throws, keeping the whole response and the item's code, so
         * the surrounding Single fails.
         */
        private fun checkCancelDeleteResp(it: Pair<ModuleResp, ModuleResp.ModuleItemResp>) {
            val code = it.second.retCode
            if (code != 0) {
                throw ModuleRequestException(it.first, code)
            }
        }

        /**
         * Uses the same rule as checkCancelDeleteResp, applied to the logoff response.
         */
        private fun checkLogoffResp(it: Pair<ModuleResp, ModuleResp.ModuleItemResp>) {
            val code = it.second.retCode
            if (code != 0) {
                throw ModuleRequestException(it.first, code)
            }
        }

        /**
         * The retCode is never compared with 0 here. UserManager.parseDeleteState maps it to a
         * delete state, and only a code it maps to null raises GetMusicKeyException with the
         * server's errorMessage and errorTip.
         */
        private fun parseLoginResp(
            loginType: LoginType,
            it: Pair<ModuleResp, ModuleResp.ModuleItemResp>
        ): Pair<MusicKeyData, UserManager.DeleteState?> {
            // The body is parsed before the code check so that the exception can carry its message
            // and tip.
            val musicKey = GsonProvider.gson().fromJson(it.second.jsonData, MusicKeyData::class.java)
            val code = it.second.retCode
            val userDeleteState = UserManager.parseDeleteState(code)
                    ?: throw GetMusicKeyException(it.second.retCode, musicKey.errorMessage, musicKey.errorTip)

            // Common params change only after the check passes, so a failed login leaves the
            // earlier tmeLoginType and authst in place.
            CommonParamPacker.get().update("tmeLoginType", loginType.serverValue.toString())
            if (loginType == LoginType.QQ) {
                // For QQ the musicId is stored under the qq key; other types leave any existing qq
                // value as it is.
                CommonParamPacker.get().update("qq", musicKey.musicId.toString())
            }
            CommonParamPacker.get().update("authst", musicKey.authst)

            return musicKey to userDeleteState
        }

        /**
         * Uses the same rule as checkCancelDeleteResp, applied to the reset response.
         */
        private fun checkResetResp(it: Pair<ModuleResp, ModuleResp.ModuleItemResp>) {
            val code = it.second.retCode
            if (code != 0) {
                throw ModuleRequestException(it.first, code)
            }
        }

        private fun rethrowCancelDeleteError(it: Throwable) {
            throw it
        }

        /**
         * Pairs the caller's key, which may be null, with the parsed user info; the last two
         * result fields stay null.
         */
        private fun toUserInfoResult(musicKey: MusicKeyData?, it: UserInfoResp) =
                LoginService.UserInfoResult(musicKey, it.userInfo(), null, null)

        /**
         * isLoginExpired checks exceptions against this same code, 1000.
         */
        private fun isLoginExpiredCode(it: Int) = it == 1000

        /**
         * Boxes the code so the filtered stream has the Observable<Any> type that
         * loginExpiredSignal returns.
         */
        private fun toAny(it: Int): Any = it

        /**
         * Keeps the shared authst param in step with a refreshed key, so later requests send the
         * new value.
         */
        private fun updateAuthst(it: MusicKeyData) {
            CommonParamPacker.get().update("authst", it.authst)
        }
    }

    /**
     * Gson model for the profile response. Only userinfo is read, and the initial values fill any
     * field the JSON omits.
     */
    private class UserInfoResp {
        @SerializedName("mask")
        private var mask: Int = 0
        @SerializedName("msg")
        private var msg: String = ""
        @SerializedName("ret")
        private var ret: Int = 0
        @SerializedName("userinfo")
        private var userinfo: UserInfo = UserInfo()

        fun userInfo(): UserInfo = userinfo

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserInfoResp) {
                return false
            }
            if (mask != other.mask) {
                return false
            }
            if (msg != other.msg) {
                return false
            }
            if (ret != other.ret) {
                return false
            }
            if (userinfo != other.userinfo) {
                return false
            }
            return true
        }

        /**
         * Combines the same four fields that equals compares, in the same order, with the
         * multiplier 31.
         */
        override fun hashCode(): Int {
            var result = mask
            result = result * 31 + msg.hashCode()
            result = result * 31 + ret
            result = result * 31 + userinfo.hashCode()
            return result
        }

        override fun toString(): String {
            return "UserInfoResp(mask=$mask, msg=$msg, ret=$ret, userinfo=$userinfo)"
        }
    }

    /**
     * Built once per instance, so every caller of loginExpiredSignal gets the same view of
     * itemRespErrorEvent, which lets through only code 1000.
     */
    private val observable: o_2<Any> = NetworkHook.itemRespErrorEvent
            .filter { isLoginExpiredCode(it) }
            .map { toAny(it) }

    override fun loginExpiredSignal(): o_2<Any> {
        return observable
    }

    override fun onLogout() {
    }

    override fun refreshMusicKey(user: User, appId: String): u_2<MusicKeyData> {
        val request = JsonRequest()
        request.putInt("onlyNeedAccessToken", 0)
        request.putInt("forceRefreshToken", 0)
        // Stored User fields go out under other key names: accessToken as openid, cookie as
        // musickey, authCode as access_token, refreshToken as unionid and secret as refresh_key.
        request.putString("openid", user.accessToken)
        // A non-numeric uin is sent as musicid 0.
        request.putLong("musicid", user.uin.toLongOrNull() ?: 0L)
        request.putString("musickey", user.cookie)
        request.putString("access_token", user.authCode)
        request.putLong("expired_in", user.musicKeyTime)
        request.putString("unionid", user.refreshToken)
        request.putString("refresh_key", user.secret)
        // Only WeChat and QQ can refresh. Any other type throws IllegalArgumentException at call
        // time, before any Single is returned.
        when (user.type) {
            // WeChat adds the app id as a string and the stored musicKey as refresh_token; QQ
            // sends the app id as a number, or 0 if it does not parse.
            LoginType.WECHAT -> {
                request.putString("strAppid", appId)
                request.putString("refresh_token", user.musicKey)
            }
            LoginType.QQ -> {
                request.putLong("appid", appId.toLongOrNull() ?: 0L)
            }
            else -> {
                throw IllegalArgumentException("不支持的登录类型${user.type}")
            }
        }
        // Nothing is sent until the Single is subscribed. LoginRequestSubscriber then sends the
        // request, errors go to LoginErrorConsumer, and a new key updates authst.
        return simpleModule("tme_music.Login.LoginServer", "Login", request).buildRequest().setPriority(3)
                .apply {
                    setRequestParam("tmeLoginType", user.type.serverValue.toString())
                }
                .run {
                    u_2.create(LoginRequestSubscriber(this))
                }
                .doOnError(LoginErrorConsumer)
                .doOnSuccess { updateAuthst(it) }
    }

    override fun interceptLogin(activity: Activity?, type: LoginType) = false

    override fun onError(e: Throwable, method: String) {
    }

    override fun initialize(context: AppContext) {
    }

    /**
     * Every input gives a non-null result. A LoginException passes through, a module error keeps
     * its code (0 when absent) under STEP_MODULE_REQUEST, and anything else becomes STEP_UNKNOWN.
     */
    override fun toLoginException(e: Throwable): LoginException? {
        return if (e is LoginException) {
            e
        } else if (e is ModuleRequestException) {
            LoginException(LoginErrorStep.STEP_MODULE_REQUEST, e.code ?: 0)
        } else {
            LoginException(LoginErrorStep.STEP_UNKNOWN)
        }
    }

    /**
     * The response body is dropped; only a nonzero retCode, raised by checkLogoffResp, fails the
     * Completable.
     */
    override fun logoff(): a_2 {
        return "tme_music.Login.Logoff.logoff".requestRaw()
                .doOnSuccess { checkLogoffResp(it) }
                .ignoreElement()
    }

    override fun onLoginError(code: Int, tip: String?, h5Url: String?) {
    }

    override fun isLoginExpired(e: Throwable): Boolean {
        return if (e is ModuleRequestException) {
            e.code == 1000
        } else {
            false
        }
    }

    /**
     * The args filler sets priority 3 and tmeLoginType, the params filler builds the body from
     * code and appId, and parseLoginResp turns the reply into the key and the delete state.
     */
    override fun loginByUser(
        loginType: LoginType,
        code: String,
        appId: String,
        loginBundle: JSONObject?
    ): u_2<Pair<MusicKeyData, UserManager.DeleteState?>> {
        return "tme_music.Login.LoginServer.Login".requestRaw(
                LoginRequestArgsFiller(loginType),
                LoginParamsFiller(loginType, code, appId)
        ).map { parseLoginResp(loginType, it) }
    }

    override fun fetchUserBasicInfo(musicKey: MusicKeyData?): u_2<LoginService.UserInfoResult> {
        val paramsFiller = UserInfoParamsFiller(musicKey)
        // The last segment is the method, the rest is the module
        val parts = "music.Userinfo.UserInfoProfile.ObtainProfile".split(".")
        // For example, this path splits into the module music.Userinfo.UserInfoProfile and the
        // method ObtainProfile.
        val method = parts.last()
        val module = parts.dropLast(1).joinToString(".")
        // The filler puts mask 3 and the key's musicId. If build returns null, the module request
        // is sent without params.
        val params = RequestBuilder().build(paramsFiller)
        val requestArgs = (if (params == null) {
            simpleModuleWithoutParams(module, method)
        } else {
            simpleModule(module, method, JsonRequest.fromJsonObject(params))
        }).buildRequest()
        // The generic RequestSubscriber parses the reply directly into UserInfoResp at priority 3,
        // and the given musicKey is passed unchanged into the result.
        return u_2.create(RequestSubscriber(requestArgs.setPriority(3), UserInfoResp::class.java))
                .doOnError(ErrorConsumer)
                .map { toUserInfoResult(musicKey, it) }
    }

    override fun showLoginExpiredTip() {
        UI.toast("登录失效，请重新登录")
    }

    override fun onCreate(context: AppContext, manager: UserManager) {
    }

    /**
     * The filler writes its fields into the requestRaw receiver; a nonzero retCode from
     * checkResetResp fails the Completable.
     */
    override fun reset(key: MusicKeyData, loginType: LoginType): a_2 {
        return "tme_music.Login.Logoff.reset".requestRaw {
            ResetParamsFiller(key, loginType)(this)
        }.doOnSuccess { checkResetResp(it) }.ignoreElement()
    }

    /**
     * Same flow as reset, with cancel-specific fillers and checks; errors, including those thrown
     * by checkCancelDeleteResp, reach rethrowCancelDeleteError.
     */
    override fun cancelDelete(key: MusicKeyData, loginType: LoginType): a_2 {
        return "tme_music.Login.Logoff.cancel".requestRaw {
            CancelDeleteParamsFiller(key, loginType)(this)
        }.doOnSuccess { checkCancelDeleteResp(it) }
                .doOnError { rethrowCancelDeleteError(it) }
                .ignoreElement()
    }

    /**
     * Builds the Room database named user and applies every migration in UserDatabase.migrations.
     */
    override fun createDatabase(context: AppContext): UserDatabase {
        return RoomDatabaseCreator.databaseBuilder(
                context.application,
                UserDatabase::class.java,
                "user",
                *UserDatabase.migrations)
                .build() as UserDatabase
    }
}
