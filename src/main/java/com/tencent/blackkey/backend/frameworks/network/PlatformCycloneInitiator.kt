/*
 * Sets up the network SDK at startup and keeps its shared request parameters in step with login
 * state. init builds a NetworkConfig from the app context and two manifest arguments, then
 * installs a user-info provider and a common-parameter provider on the SDK. It then subscribes to
 * the user manager's sticky source. Both the fillUserParams hook and each subscription event run
 * updateUserParam, which writes or clears the credential keys in the CommonParamPacker.
 * modularContext is shared by every member and must be assigned before any of them runs.
 */
package com.tencent.blackkey.backend.frameworks.network

import android.content.Context
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import com.tencent.blackkey.common.utils.OemUtil
import com.tencent.blackkey.component.storage.StoreMode
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.tencent.tme.platform.inject.contracts.ManifestArgIntDelegate
import com.tencent.tme.platform.inject.contracts.ManifestArgStringDelegate
import xs.AppSdk
import params.CommonParamProvider
import gs.AutoRegister
import setup.NetworkConfig
import setup.UserInfoProvider

@AutoRegister
class PlatformCycloneInitiator : CycloneBootstrap {

    /**
     * Assigned by onInjected and again by init; the lambdas below and every other member read it.
     */
    private lateinit var modularContext: AppContext

    /**
     * The delegate's lambda reads modularContext, so that field must already be set whenever the
     * lambda is called.
     */
    private val platformTraceIdPrefix by ManifestArgIntDelegate { modularContext.application }

    private val networkLogDirName by ManifestArgStringDelegate { modularContext.application }

    /**
     * Mirrors the current login into the shared packer: a non-empty uin writes the credential
     * keys, and an empty uin removes them.
     */
    private fun updateUserParam(){
        CommonParamPacker.get().run {
            val user = modularContext.getManager(UserManager::class.java)

            // If uin is non-empty but user() returns null, nothing is written or removed, so the
            // previous values stay.
            if (user.uin().isNotEmpty()) {
                val userInfo = user.user()
                if (userInfo != null) {
                    update("musicid", userInfo.uin, false)
                    // Sends the numeric serverValue of the login type as a string.
                    update("tmeLoginType", userInfo.type.serverValue.toString())
                    update("qq", userInfo.uin)
                    update("authst", userInfo.cookie)

                    update("access_token", userInfo.authCode)
                    update("token_expiresAt", userInfo.musicKeyTime.toString())
                    update("open_id", userInfo.accessToken)
                    update("refresh_token", userInfo.musicKey)

                    update("wxunionid", userInfo.refreshToken)
                    update("wxopenid", userInfo.accessToken)
                    update("wxrefresh_token", userInfo.musicKey)
                    // The keys above are written for every login type; this switch adds
                    // type-specific ones. QQ adds the psrf_ keys, and other non-WeChat types get
                    // nothing extra.
                    when (userInfo.type) {
                        LoginType.WECHAT -> {
                            update("wxopenid", userInfo.accessToken)
                            update("wxrefresh_token", userInfo.musicKey)
                        }
                        LoginType.QQ -> {
                            update("psrf_qqopenid", userInfo.accessToken)
                            update("psrf_qqrefresh_token", userInfo.musicKey)
                        }
                        else -> {
                        }
                    }
                }
            } else {
                // Clears every key the branch above can set, so a signed-out request carries no
                // stale credentials.
                removeParam("musicid")
                removeParam("tmeLoginType")
                removeParam("qq")
                removeParam("authst")
                removeParam("wxopenid")
                removeParam("wxrefresh_token")
                removeParam("access_token")
                removeParam("token_expiresAt")
                removeParam("psrf_qqopenid")
                removeParam("open_id")
                removeParam("refresh_token")
                removeParam("wxunionid")
                removeParam("psrf_qqrefresh_token")
                removeParam("wxopenid")
                removeParam("wxrefresh_token")
            }
        }
    }

    /**
     * Each emission of sourceSticky, including any replayed on subscribe, refreshes the user
     * parameters.
     */
    private fun watchUserParams() {
        modularContext.getManager(UserManager::class.java).sourceSticky.subscribe {
            updateUserParam()
        }
    }

    /**
     * Order matters here: the config is set before the providers are installed, and the
     * subscription starts last, once modularContext and the param hooks are in place.
     */
    override fun init(context: Context, cyclone: AppSdk) {
        val prefix = platformTraceIdPrefix
        val dirName = networkLogDirName

        modularContext = FrameworkRuntime.get(context)

        val application = modularContext.application

        val builder = NetworkConfig(
            application,
            modularContext.config.ct,
            modularContext.config.versionNumber.toInt(),
            modularContext.config.versionName,
            modularContext.config.channel.id(),
            modularContext.config.userAgent,
            modularContext.config.debug,
            true,
            modularContext.getStorage().getDir(StoreMode.EXTERNAL_OR_INNER, dirName).getPath(),
            OemUtil.Oems.Xiaomi == OemUtil.oem,
            prefix
        )

        cyclone.setConfig(builder)

        // Apart from getUin, every method returns a fixed value. getUin reads the user manager on
        // each call, so it reflects the current login.
        cyclone.setUserInfoProvider(object : UserInfoProvider {
            override fun isNetworkAllowed(): Boolean {
                return true
            }

            override fun isDebugMode(): Boolean {
                return false
            }

            override fun getDebugServer(): String {
                return ""
            }

            override fun getServerSwitch(): Boolean? {
                return null
            }

            override fun getUin(): String {
                return modularContext.getManager(UserManager::class.java).uin()
            }
        })
        // Hooks that fill in the common request parameters.
        AppSdk.instance.paramProvider = object : CommonParamProvider {

            // Adds the app id to the packer each time the SDK asks for app parameters.
            override fun fillAppParams(): Boolean {
                CommonParamPacker.get().run {
                    update("tmeAppID", modularContext.config.tmeAppId)
                }
                return true
            }

            override fun fillExtraParams(): Boolean {
                return true
            }

            // Rebuilds the user keys on demand, alongside the subscription-driven updates.
            override fun fillUserParams(): Boolean {
                updateUserParam()
                return true
            }
        }

        watchUserParams()
    }

    /**
     * Sets modularContext early, before init runs.
     */
    override fun onInjected(context: Context) {
        modularContext = FrameworkRuntime.get(context)
    }
}
