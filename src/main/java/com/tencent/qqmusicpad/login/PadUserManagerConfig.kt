/*
 * Supplies the pad's login-time network calls to the shared user manager. fetchUserBasicInfo
 * builds two CGI requests, for the login user's profile and for the VIP base data. Each request is
 * wrapped in a lazy RxJava Single that sends it through Network on subscribe and cancels it on
 * dispose. The two run in sequence and are merged into one UserInfoResult. loginByUser delegates
 * to the parent and then writes the new music id into the common "uin" request parameter, except
 * for QQ logins.
 */
package com.tencent.qqmusicpad.login

import qb.MusicKeyData as MusicKey
import userdata.UserInfo as UserProfile
import userdata.VipData as VipInfo
import sk.JsonCallback
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.blackkey.backend.frameworks.login.LoginService
import com.tencent.blackkey.backend.frameworks.login.PlatformUserManagerConfig
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.qqmusiccar.v2.network.jce.util.NetworkHook
import com.tencent.blackkey.backend.frameworks.network.NetworkUtil
import com.tencent.blackkey.backend.frameworks.network.NoNetworkException
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.response.ModuleRequestException
import com.tencent.qqmusicplayerprocess.network.Network
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import io.reactivex.Single as u_2
import io.reactivex.SingleEmitter as w_2
import io.reactivex.SingleOnSubscribe as y_2
import jc.RequestBuilder
import io.reactivex.functions.Cancellable as f_2
import io.reactivex.functions.Consumer as g_2
import org.json.JSONObject
import pk.sendRequest
import pk.simpleModule
import pk.simpleModuleWithoutParams
import vip.VipInfoResp

class PadUserManagerConfig : PlatformUserManagerConfig() {

    override fun fetchUserBasicInfo(musicKey: MusicKey?): u_2<LoginService.UserInfoResult> {
        // Splits at the last dot: "music.UserInfo.userInfoServer.GetLoginUserInfo" gives method
        // "GetLoginUserInfo" and module "music.UserInfo.userInfoServer".
        val command = "music.UserInfo.userInfoServer.GetLoginUserInfo".split(".")
        val method = command.last()
        val module = command.dropLast(1).joinToString(".")
        val requestJson = RequestBuilder().build {
            put("notNeedPendant", 0)
        }
        // A null body from the builder falls back to a module call with no params.
        val request = (if (requestJson == null) {
            simpleModuleWithoutParams(module, method)
        } else {
            simpleModule(module, method, JsonRequest.fromJsonObject(requestJson))
        }).buildRequest()
            // 3 = high priority
            .setPriority(3)
        // Single.create is lazy, so nothing is sent until subscription; doOnError reports the
        // failure to NetworkHook and still passes the error downstream.
        val userFlow = u_2.create(UserInfoSubscriber(request)).doOnError(UserInfoErrorConsumer)

        // Same split: method "vip_login_base", module "VipLogin.VipLoginInter".
        val vipCommand = "VipLogin.VipLoginInter.vip_login_base".split(".")
        val vipMethod = vipCommand.last()
        val vipModule = vipCommand.dropLast(1).joinToString(".")
        // The builder block returns an empty JsonObject, so the VIP request carries no fields; the
        // null check below handles the no-body case as above.
        val emptyJson = RequestBuilder().build {
            JsonObject()
        }
        val vipRequest = (if (emptyJson == null) {
            simpleModuleWithoutParams(vipModule, vipMethod)
        } else {
            simpleModule(vipModule, vipMethod, JsonRequest.fromJsonObject(emptyJson))
        }).buildRequest()
        // Built here but sent only when flatMap subscribes to it below.
        val vipFlow = u_2.create(VipInfoSubscriber(vipRequest)).doOnError(VipErrorConsumer)

        // Sequential: the VIP request starts only after the profile call succeeds, and a profile
        // failure ends the chain without sending it. The fourth result argument is always null.
        return userFlow.flatMap { userInfoRsp ->
            vipFlow.map {
                LoginService.UserInfoResult(musicKey, userInfoRsp.userinfo.toUserProfile(), it.toVipInfo(), null)
            }
        }
    }

    /**
     * Gson model of the profile reply; the JSON key "info" maps to userinfo.
     */
    data class UserInfoResp(
        @SerializedName("errMsg") val errMsg : String,
        @SerializedName("identify") val identify: Int,
        @SerializedName("identifyHintURL") val identifyHintURL: String,
        @SerializedName("identifyHintMsg") val identifyHintMsg: String,
        @SerializedName("info") val userinfo: UserInfo
    )

    data class UserInfo(
        @SerializedName("musicid") val musicId: Long,
        @SerializedName("nick") val name: String,
        @SerializedName("logo") val avatar: String,
        @SerializedName("birthday") val birthday: Long,
        @SerializedName("intro") val intro: String,
        @SerializedName("gender") val gender: Int
    )

    /**
     * requestId stays -1 until sendRequest returns, meaning nothing has been sent yet.
     */
    private class UserInfoSubscriber(
        private val args: RequestArgs,
    ) : y_2<UserInfoResp> {

        var requestId: Int = -1

        override fun subscribe(emitter: w_2<UserInfoResp>) {
            // Registered before sending, so a dispose that happens before sendRequest returns sees
            // -1 and cancels nothing.
            emitter.setCancellable(object : f_2 {
                override fun cancel() {
                    if (requestId != -1) {
                        Network.cancel(requestId)
                    }
                }
            })

            requestId = args.sendRequest(object : JsonCallback(UserInfoResp::class.java) {

                override fun onError(errorCode: Int) {
                    // No-network codes become NoNetworkException; any other code becomes
                    // ModuleRequestException carrying that code.
                    if (NetworkUtil.isNoNetwork(errorCode)) {
                        emitter.onError(NoNetworkException())
                    } else {
                        emitter.onError(ModuleRequestException(null, errorCode))
                    }
                }

                // The cast assumes the callback parsed into the class passed to JsonCallback.
                override fun onSuccess(data: Any?) {
                    // The callback hands a parsed, non-null payload; a non-UserInfoResp object
                    // throws ClassCastException here.
                    emitter.onSuccess(data as UserInfoResp)
                }
            })
        }
    }

    /**
     * A single object shared by every fetch; it only forwards the error.
     */
    private object UserInfoErrorConsumer : g_2<Throwable> {
        override fun accept(e: Throwable) {
            NetworkHook.onNetError(e)
        }
    }

    private class VipInfoSubscriber(private val args: RequestArgs) : y_2<VipInfoResp> {

        var requestId: Int = -1

        override fun subscribe(emitter: w_2<VipInfoResp>) {
            emitter.setCancellable(object : f_2 {
                override fun cancel() {
                    if (requestId != -1) {
                        Network.cancel(requestId)
                    }
                }
            })

            // Same send and cancel pattern as UserInfoSubscriber, parsed into VipInfoResp.
            requestId = args.sendRequest(object : JsonCallback(VipInfoResp::class.java) {

                override fun onError(errorCode: Int) {
                    if (NetworkUtil.isNoNetwork(errorCode)) {
                        emitter.onError(NoNetworkException())
                    } else {
                        emitter.onError(ModuleRequestException(null, errorCode))
                    }
                }

                override fun onSuccess(data: Any?) {
                    emitter.onSuccess(data as VipInfoResp)
                }
            })
        }
    }

    /**
     * Same forwarding as UserInfoErrorConsumer, applied to the VIP stream.
     */
    private object VipErrorConsumer : g_2<Throwable> {
        override fun accept(e: Throwable) {
            NetworkHook.onNetError(e)
        }
    }

    /**
     * Copies only nick, avatar and gender; musicId, birthday and intro are not carried over.
     */
    private fun UserInfo.toUserProfile(): UserProfile {
        return UserProfile(nick = name, avatar = avatar, genderValue = gender)
    }

    /**
     * A missing detail gives status 0 and level 0; the two string fields are always empty.
     */
    private fun VipInfoResp.toVipInfo(): VipInfo {
        return VipInfo(
            detail?.status ?: 0,
            detail?.level ?: 0,
            "",
            ""
        )
    }

    override fun loginByUser(
        loginType: LoginType,
        code: String,
        appId: String,
        loginBundle: JSONObject?
    ): u_2<Pair<MusicKey, UserManager.DeleteState?>> {
        // The map only adds a side effect and passes the login pair through unchanged.
        return super.loginByUser(loginType, code, appId, loginBundle)
            
            .map {
                // QQ 登录不更新 uin
                if (loginType != LoginType.QQ) {
                    // For example, musicId 12345 sets "uin" to "12345" for every later packed
                    // request.
                    CommonParamPacker.get().update("uin", it.first.musicId.toString())
                }
                it
            }
    }

    /**
     * Adds nothing beyond the parent's logout handling.
     */
    override fun onLogout() {
        super.onLogout()
    }
}
