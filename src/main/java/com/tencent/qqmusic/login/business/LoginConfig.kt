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
        var tmeAppID: String? = ""
        var tmeLoginType: String? = ""
        /** Prefix of the request trace ids (RequestIdManager), set by the host. */
        var tracePrefix: String = ""
        /** Client tag sent with the login reports, set by the host. */
        var reportClientTag: String = ""
        /** Mesh devops tag sent as the "mesh_devops" header when the host type is not normal. */
        var devops: String = ""
        /** App ids of the QQ and WeChat logins, set by the host. */
        var mQQAppid: String = ""
        var mWXAppid: String = ""
        /** Whether the login state is also kept in the database, set by the host. */
        var supportDB: Boolean = false

        /** Whether the requests go to the normal (production) host. */
        fun isNormal(): Boolean = mHostType == HOST_TYPE_NORMAL

        fun isSupportDB(): Boolean = supportDB

        /** Whether the requests go to the debug host. */
        fun isDebug(): Boolean = mHostType == HOST_TYPE_DEBUG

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
