/*
 * Builds and parses the request for a VIP login call. checkRequest names the VipLogin module and
 * method in a request item, copies QQ or WeChat credentials from the LocalUser into the body's
 * comm part depending on the user type, and serializes the body to JSON as the post content.
 * initParams targets the configured unified URL. getDataObject turns the reply bytes into a
 * LoginVipResponseRoot.
 */
package com.tencent.qqmusic.login.net.request.module.busnessmodule.login

import com.tencent.qqmusic.innovation.network.model.BaseInfo
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.net.request.module.basemodule.ModuleRequestItem
import com.tencent.qqmusic.login.net.request.module.busnessmodule.viplogin.LoginVipBody
import com.tencent.qqmusic.login.net.response.loginvipresponse.LoginVipResponseRoot
import com.tencent.qqmusic.login.other.JsonUtil
import com.tencent.qqmusic.login.user.LocalUser

class LoginVipRequest(val user: LocalUser) : BaseCgiRequest() {
    override fun checkRequest() {
        val item = ModuleRequestItem()
        item.module = "VipLogin.VipLoginInter"
        item.method = "vip_login_base"
        val login = LoginVipBody(item)
        // A userType of 1 takes the QQ branch, which also sends the app id. A userType of 2 takes
        // the WeChat branch, which puts the WeChat music id in the QQ field. Any other value adds
        // no credentials to comm.
        if (user.userType == 1) {
            login.comm.setQQ(user.currQQ)
            login.comm.setAuthst(user.authToken)
            login.comm.setAppid(LoginConfig.mAppid.toString())
            RLog.d(TAG, "appid : ${LoginConfig.mAppid.toString()}")
        } else if (user.userType == 2) {
            login.comm.setQQ(user.wxMusicId)
            login.comm.setAuthst(user.authToken)
            login.comm.setWxopenid(user.wxOpenId)
            login.comm.setWxrefreshToken(user.wxRefreshToken)
        }
        val content = JsonUtil.toJsonString((login))
        // If serialization returns null, no post content is set.
        if (content != null) {
            // The body carries login tokens, so only its size is logged
            RLog.d(TAG, "content length : ${content.length}")
            setPostContent(content)
        }

    }

    override fun initParams() {
        mUrl = LoginConfig.unifiedUrl
    }

    override fun getDataObject(data: ByteArray): BaseInfo {

        // The whole reply is logged as text before it is parsed.
        RLog.d(TAG, "getDataObject : ${String(data)}")
        return JsonUtil.fromJsonBytes(LoginVipResponseRoot::class.java, data)

    }
}
