package com.tencent.qqmusic.login.manager

import com.tencent.qqmusic.login.business.LoginConfig
import oicq.wlogin_sdk.request.WtloginHelper

object WTLoginHelpSingle {
    /**
     * Builds a new quick-login parameter object on each call. It takes the app id from LoginConfig
     * and uses a fixed sub-app id and a fixed signature mask.
     */
    fun getQuickLoginParam(): WtloginHelper.QuickLoginParam {
        val quickLoginParam = WtloginHelper.QuickLoginParam()
        quickLoginParam.appid = LoginConfig.mAppid
        quickLoginParam.subAppid = 0x01

        // bit mask of the signatures requested from quick login
        quickLoginParam.sigMap = 266944
        return quickLoginParam
    }
}
