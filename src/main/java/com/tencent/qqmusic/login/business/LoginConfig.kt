package com.tencent.qqmusic.login.business

import com.tencent.qqmusic.login.business.HostType.HOST_TYPE_DEBUG
import com.tencent.qqmusic.login.business.HostType.HOST_TYPE_NORMAL
import com.tencent.qqmusic.login.business.HostType.HOST_TYPE_TEST
import com.tencent.qqmusic.login.manager.SingletonHolderNoParam

class LoginConfig {
    /**
     * Every field here lives on the companion and is shared by the whole process, not by each
     * LoginConfig instance.
     */
    companion object: SingletonHolderNoParam<LoginConfig>(::LoginConfig){
        const val TAG_PREFIX = "[Login]"
        /**
         * The URL is read on every access to unifiedUrl, so a setHostType call affects later reads
         * only, not URLs already built.
         */
        internal var mHostType = HOST_TYPE_NORMAL

        var mAppid = QQMUSIC_WTLOGIN_APPID
        var uid: String? = ""
        var sid: String? = ""
        var OpenUDID2: String? = ""
        var OpenUDID: String? = ""
        var udid: String? = ""
        var cv: Int = 0
        /**
         * Copied once when the companion is initialised, so a later change to cv does not update
         * v.
         */
        var v: Int = cv
        var ct: Int = 2
        var os_ver: String? = ""
        var nettype: Int = 0
        var phonetype: String? = ""
        var chid: String? = ""
        var mcc: String? = ""
        var mnc: String? = ""
        var isGray = false

        fun setHostType(type: Int) {
            mHostType = type
        }
        val unifiedUrl: String
            get() {
                // The initial value matches HOST_TYPE_NORMAL, so any host type outside the three
                // listed also gets the normal URL.
                var url = "https://u.music.example/cgi-bin/musicu.fcg"
                when (mHostType) {
                    HOST_TYPE_NORMAL -> url = "https://u.music.example/cgi-bin/musicu.fcg"
                    HOST_TYPE_TEST -> url = "https://ut.music.example/cgi-bin/musicu.fcg"
                    HOST_TYPE_DEBUG -> url = "https://ud.music.example/cgi-bin/musicu.fcg"
                }
                return url
            }
    }
}
