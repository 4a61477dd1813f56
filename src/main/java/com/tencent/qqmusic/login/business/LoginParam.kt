/*
 * Constants for the login code: login kind names, wtlogin app ids and sub app id, signature map,
 * and module and method names of the login requests.
 */
package com.tencent.qqmusic.login.business

const val QQ = "qq"
const val WX = "wx"
const val LOGIN = "login"
const val VIPLOGIN = "viplogin"

//wtlogin
const val QQMUSIC_WTLOGIN_APPID = 83886593L
const val KONKA_WTLOGIN_APPID = 1600001303
const val CHANGHONG_WTLOGIN_APPID = 1600000623L
const val SUBAPPID: Long = 1L
const val MAIN_SIG_MAP: Int = 0x412C0

//sso相关
const val LOGIN_MODULE = "login.BasicinfoServer"
const val LOGIN_METHOD = "CallBasicInfo"
const val LOGINVIP_MODULE = "VipLogin.VipLoginInter"
const val LOGINVIP_METHOD = "vip_login_base"
