/*
 * Builds the common parameter set that is sent with every request. The constructor fills app
 * identity, device, time, IP, login credentials and client version from global state, and branches
 * on whether the SDK mode is on. Gson serializes the fields under their SerializedName keys.
 * calculateTechVersion puts a derived tech version into the caller's parameter map and returns an
 * MD5 of that map's sorted form. generateCacheKey turns the serialized object into a URL query,
 * leaving out the per-call values so that equal requests made at different times share a key.
 */
package com.tencent.qqmusic.qplayer.openapi.network.base

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4Phone
import com.tencent.qqmusic.openapisdk.business_common.utils.ipAddressProvider
import com.tencent.qqmusic.openapisdk.core.login.AuthType
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.Md5Utils
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusic.qplayer.baselib.util.ntp.NTPTimeManager
import com.tencent.qqmusic.qplayer.openapi.network.wns.GetSessionReq
import java.net.URLEncoder

/**
 * Open so that request types can extend it; init runs for every subclass instance, and the
 * GetSessionReq check in init tests the runtime type.
 */
open class CommonBody {
    @SerializedName("app_id")
    var appId: String? = null

    @SerializedName("app_key")
    var appKey: String? = null

    /**
     * 请求时间戳
     */
    @SerializedName("timestamp")
    var timestamp: Long? = null

    /**
     * 请求加密后对应的sign码
     */
    @SerializedName("sign")
    var sign: String? = null

    /**
     * 客户端IP
     */
    @SerializedName("client_ip")
    var clientIp: String? = null

    /**
     * QQ音乐开放SDK，appid默认2，如果有申请的appid，传对应的appid
     */
    @SerializedName("qqmusic_open_appid")
    var openAppId: String? = null

    /**
     * 区别上面的openAppId
     */
    @SerializedName("qqmusic_openid_appId")
    var openAppIdCapital: String? = null

    /**
     * 用户登录类型
     */
    @SerializedName("login_type")
    var loginType: Int? = null


    /**
     * 用户登录类型
     */
    @SerializedName("user_login_type")
    var userLoginType: Int? = null


    /**
     * 用户openid
     */
    @SerializedName("qqmusic_open_id")
    var openId: String? = null


    /**
     * access_token
     */
    @SerializedName("qqmusic_access_token")
    var accessToken: String? = null

    /**
     * (musicid登录)账号类型
     */
    @SerializedName("acct_type")
    var accType: Int? = null

    /**
     * opi版本
     */
    @SerializedName("opi_protocol_version")
    var opiProtocolVersion: Int? = null

    /**
     * 客户端唯一ID
     */
    @SerializedName("opi_device_id")
    var opiDeviceId: String? = null

    /**
     * q36
     */
    @SerializedName("qimei36")
    var qimei36: String? = null

    /**
     * 客户端信息
     */
    @SerializedName("device_id")
    var deviceId: String? = null

    /**
     * 签名算法版本
     */
    @SerializedName("sign_version")
    var signVersion: String? = null

    /**
     * aes版本
     */
    @SerializedName("aes_version")
    var aesVersion: Int? = null

    /**
     * Set to "sdk_android" in SDK mode, but a non-null Global.getCt() overrides it afterwards in
     * either mode.
     */
    @SerializedName("ct")
    var ct: String? = null

    @SerializedName("cv")
    var cv: Int? = null

    /**
     * 应用版本号code
     */
    @SerializedName("bus_cv")
    var busCv: Long? = null

    /**
     * 车机类型
     */
    @SerializedName("car_type")
    var carType: String? = null

    /**
     * 技术版本
     */
    @SerializedName("tech_version")
    var techVersion: String? = null

    /**
     * 格式
     */
    @SerializedName("stream_format")
    var streamFormat: Int = 1

    /**
     * 渠道ID
     */
    @SerializedName("chid")
    var channelId: String? = null

    /**
     * 品牌
     */
    @SerializedName("brand")
    var brand: String? = null

    /**
     * 用户uid
     */
    @SerializedName("uid")
    var uid: Long? = null

    init {
        // 注入环境参数
        appId = Global.getAppId()
        opiDeviceId = Global.getOpiDeviceId()
        qimei36 = DeviceInfoManager.q36
        if (!Global.isOpenSdk()) {
            appKey = Global.getAppKey()
        } else {
            signVersion = "v2"
            aesVersion = 1
        }
        // Seconds from the NTP-corrected clock, truncated by integer division: 12,345,678 ms gives
        // 12,345.
        timestamp = NTPTimeManager.getCurrentTimeMillis() / 1000
        clientIp = ipAddressProvider.getIpAddress()

        val openIdInfo = Global.getLoginManager().getOpenIdInfo()
        // Outside SDK mode this is always "2"; an OPEN_ID login below may replace it, and a null
        // openAppId in the login info keeps this default.
        openAppId = if (Global.isOpenSdk()) Global.getAppId() else "2"

        if (openIdInfo != null) {
            if (openIdInfo.authType == AuthType.OPEN_ID) {
                openAppId = openIdInfo.openAppId ?: openAppId
            }
        }

        if (Global.isOpenSdk()) {
            // Only provisional: the check further down resets it to null when there is no login or
            // the login's openId is empty.
            userLoginType = 6
            ct = "sdk_android"
            cv = Global.getCv()
            deviceId = DeviceInfoManager.deviceIdCompact
        }

        Global.getCt()?.let {
            ct = it.toString()
        }

        // busCv is filled in both modes, unlike cv, which is set only in SDK mode.
        busCv = Util4Phone.getPackageVersionCode(UtilContext.getContext())

        // 保存车机类型
        carType = Global.getDeviceInfo().getHardwareInfo()

        // 保存渠道ID
        if (!TextUtils.isEmpty(Global.getChannelId())) {
            channelId = Global.getChannelId()
        }

        brand = Global.getDeviceInfo().brand

        // With a login, any previous sign is cleared and the credentials come from the login info.
        // Without a login and outside SDK mode, the default access token is sent; the open id
        // stays null, as the callers that compare it with the login's after the answer expect.
        if (openIdInfo != null) {
            clearOtherData()
            updateAccessToken(openIdInfo)
        } else if (!Global.isOpenSdk()) {
            // 未登录时使用默认凭证
            loginType = 6
            accessToken = "YOUR_ACCESS_TOKEN"
        }

        // This also covers a login whose openId is empty, so the login types set by
        // updateAccessToken are dropped while its accessToken is still sent.
        if (openIdInfo == null || openIdInfo.openId.isEmpty()) {
            // 没有用户openid时不带登录类型
            loginType = null
            userLoginType = null
        }

        if (this !is GetSessionReq) {
            // GetSessionReq is skipped and keeps uid null; for other requests an empty or
            // non-numeric session user id becomes 0.
            uid = SessionManager.getSession().getUserId().toLongOrNull() ?: 0
        }
    }

    /**
     * 更新access token
     */
    fun updateAccessToken(openIdInfo: OpenIdInfo?) {
        // A null argument changes nothing. Any auth type other than MUSIC_ID keeps loginType 5.
        // userLoginType is left as it is.
        openIdInfo?.let {
            loginType = 5
            openId = it.openId
            accessToken = it.accessToken
            if (it.authType == AuthType.MUSIC_ID) {
                loginType = 10
                accType = it.accType
            }
        }
    }

    /**
     * 计算技术版本
     */
    fun calculateTechVersion(map: MutableMap<String, Any>): String? {
        // The MD5 is applied twice to "sdk_<appKey>_<timestamp>"; a null timestamp is concatenated
        // as the text "null".
        techVersion = "sdk|" + Md5Utils.md5OfString(Md5Utils.md5OfString("sdk_" + Global.getAppKey() + "_" + timestamp))
        // Written into the map before the sorted string is built, so the tech version is part of
        // what the returned sign covers.
        map["tech_version"] = techVersion ?: ""

        // 计算sign
        val sortParameterString = generateSortParameterString(map)
        // The result is only returned; the caller has to store it in sign.
        return Md5Utils.md5OfBytes(sortParameterString.toByteArray())
    }

    fun generateCacheKey(baseUrl: String): String {
        val tempSign = sign
        val tempTimestamp = timestamp
        val tempTechVersion = techVersion

        // sign, timestamp and techVersion change on every call, so they are cleared while
        // serializing and then restored, which keeps the key stable across repeated identical
        // requests.
        sign = null
        timestamp = null
        techVersion = null

        val cacheKey = appendJsonObject(baseUrl, GsonHelper.objectToJsonObject(this))

        sign = tempSign
        timestamp = tempTimestamp
        techVersion = tempTechVersion

        return cacheKey
    }

    private fun appendJsonObject(url: String, jsonObject: JsonObject?): String {
        if (jsonObject == null) {
            return url
        }

        val stringBuilder = StringBuilder(url)
        var appendSplit = false
        // A URL that already has a query gets '&' before the first new pair; otherwise '?' is
        // added: "a?x=1" plus {k:v} gives "a?x=1&k=v", and "a" gives "a?k=v".
        if (stringBuilder.contains('?')) {
            appendSplit = true
        } else {
            stringBuilder.append('?')
        }
        for ((key, value) in jsonObject.entrySet()) {
            // Values are form-encoded in UTF-8 (a space becomes '+'); keys are appended unencoded.
            val encodeValue = URLEncoder.encode(value.asString, "UTF-8")

            if (appendSplit) {
                stringBuilder.append('&')
            } else {
                appendSplit = true
            }

            if (encodeValue != null) {
                stringBuilder.append(key)
                stringBuilder.append('=')
                stringBuilder.append(encodeValue)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 生成排序后的参数字符串
     */
    fun generateSortParameterString(map: MutableMap<String, Any>): String {
        // The map is copied into a map sorted by the keys' natural order, so the caller's
        // insertion order does not affect the sign.
        val removeImeiKeyMap = map.toSortedMap()

        val size = removeImeiKeyMap.size
        val stringBuilder = StringBuilder()
        for ((index, key) in removeImeiKeyMap.keys.withIndex()) {
            // Example: {b=2, a=1} gives "a=1&b=2", and the app key suffix below makes it
            // "a=1&b=2_<appKey>".
            stringBuilder.append(key).append("=").append(removeImeiKeyMap[key])
            if (index != size - 1) {
                stringBuilder.append("&")
            }
        }
        // The app key is joined with "_" rather than "&", after the last pair.
        stringBuilder.append("_" + Global.getAppKey())

        return stringBuilder.toString()
    }

    fun clearOtherData() {
        // Only the sign is cleared; the login fields are overwritten afterwards by
        // updateAccessToken.
        sign = null
    }

    fun printSign() {
        // Logged at error level under the tag "BaseRequest", which makes it visible with verbose
        // logging off.
        QLog.error("BaseRequest", "print Request sign is $sign")
    }
}
