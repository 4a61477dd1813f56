/*
 * Builds request arguments for five older XML-based endpoints: log upload, session fetch, album
 * cover download, update check and WNS device registration. Each builder first tests its own bit
 * of switches3[125]. If that bit is set and the proxy call reports support, the builder returns
 * the proxy's result as is. Otherwise it fills an XmlRequest with fields and a CID, then wraps the
 * serialized XML in a RequestArgs aimed at a QQMusicCGIConfig URL. The object holds no state of
 * its own and reads login state from UserHelper at each call.
 */
package com.tencent.qqmusiccar.network.request

import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.push.WnsPushRegisterHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusiccommon.util.CarUtil4Phone
import com.tencent.qqmusiccommon.util.parser.XmlRequest
import com.tencent.qqmusicplayerprocess.network.RequestArgs

object OldRequestProvider {
    private const val TAG = "OldRequestProvider"

    @JvmStatic
    fun createUploadLogReq(data: ByteArray, description: String): RequestArgs {
        val switches3 = SwordSwitches.switches3
        // Bit 1 of switches3[125] selects the proxy path here; for example, a byte value of 2
        // (binary 10) gives (2 shr 1) and 1 = 1, so the proxy is tried.
        if (switches3 != null && ((switches3[125].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(data, description),
                null,
                23402
            )
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        val xmlRequest = XmlRequest()
        // Base64 turns the raw bytes into text that can be placed inside an XML field.
        val encodeData = Base64.encode(data)

        xmlRequest.addRequestXml("log", String(encodeData), false)
        xmlRequest.addRequestXml("case", description, false)
        xmlRequest.setCID(255)

        // The log upload disables WNS and uses priority 3, the same settings as the session
        // request.
        return RequestArgs(QQMusicCGIConfig.log3gRpt)
            .setContent(xmlRequest.getRequestXml())
            .closeWns()
            .setPriority(3)
    }

    @JvmStatic
    fun createSessionReq(model: String): RequestArgs {
        val switches3 = SwordSwitches.switches3
        // Bit 3 of the same byte guards the session builder, so each builder can be switched on
        // its own.
        if (switches3 != null && ((switches3[125].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(model, null, 23404)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        val xmlRequest = XmlRequest()
        val context = MusicApplication.getContext()
        xmlRequest.addRequestXml("mt", model, false)
        xmlRequest.addRequestXml("caller", "1", false)
        xmlRequest.addRequestXml("origid", ChannelConfig.loadChannelId(), false)
        xmlRequest.setCID(100)

        // The qq field is added only for a logged-in user, so an anonymous session request carries
        // just mt, caller and origid.
        if (UserHelper.isLoggedIn()) {
            xmlRequest.addRequestXml("qq", UserHelper.getUin(), false)
            MLog.d(TAG, "createSessionReq add qq:" + UserHelper.getUin())
        }

        return RequestArgs(QQMusicCGIConfig.sessionGet)
            .setContent(xmlRequest.getRequestXml())
            .closeWns()
            .setPriority(3)
    }

    @JvmStatic
    fun createDownloadAlbumCoverReq(song: SongInfo): RequestArgs {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[125].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(song, null, 23403)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        // AlbumRequest builds its XML from the song; unlike the log, session and register
        // builders, no priority is set here.
        val albumRequest: XmlRequest = AlbumRequest(song)
        return RequestArgs(QQMusicCGIConfig.picHall)
            .closeWns()
            .setContent(albumRequest.getRequestXml())
    }

    @JvmStatic
    fun createCheckUpdateReq(): RequestArgs {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[125].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23405)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        val xmlRequest = XmlRequest()
        xmlRequest.addRequestXml("nettype", "1030", false)
        xmlRequest.addRequestXml("gray", "0", false)
        xmlRequest.addRequestXml("patch", "6", false)
        // needUpgrade64 uses the Int overload of addRequestXml and is sent only when 64-bit
        // support is reported; otherwise the field is left out.
        if (CarUtil4Phone.has64BitSupported()) {
            xmlRequest.addRequestXml("needUpgrade64", 1)
        }
        xmlRequest.setCID(286)

        if (UserHelper.isLoggedIn()) {
            xmlRequest.addRequestXml("qq", UserHelper.getUin(), false)
        }

        MLog.d(TAG, "createCheckUpdateReq, req: " + xmlRequest.getRequestXml())
        return RequestArgs(QQMusicCGIConfig.upgrade)
            .setContent(xmlRequest.getRequestXml())
            .closeWns()
    }

    @JvmStatic
    fun createRegisterWnsReq(optype: Int): RequestArgs {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[125].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(optype, null, 23406)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        val xmlRequest = XmlRequest()
        xmlRequest.addRequestXml("optype", optype)
        xmlRequest.addRequestXml("reqtype", 0)
        // wid is added whether or not a user is logged in.
        xmlRequest.addRequestXml("wid", WnsPushRegisterHelper.getInstance().getWnsId())

        if (UserHelper.isLoggedIn()) {
            // Being logged in is not enough for the OpenID fields: when getOpenIdInfo returns
            // null, uin, authst and openAppID are all left out, while qq may still be sent.
            val openIdInfo = UserHelper.getOpenIdInfo()
            if (openIdInfo != null) {
                xmlRequest.addRequestXml("uin", openIdInfo.openId, false)
                xmlRequest.addRequestXml("authst", openIdInfo.accessToken, false)
                xmlRequest.addRequestXml("openAppID", Global.getAppId(), false)
            }

            // qq is added only when the UIN string parses as a Long; for example, "12345" is sent
            // as 12345, while null or non-numeric text drops the field.
            UserHelper.getUin()?.toLongOrNull()?.let { xmlRequest.addRequestXml("qq", it) }
        }
        xmlRequest.setCID(205361816)

        MLog.d(TAG, "createRegisterWnsReq, optype: $optype")
        // This is the only builder here that does not call closeWns.
        return RequestArgs(QQMusicCGIConfig.deviceRegister)
            .setContent(xmlRequest.getRequestXml())
            .setPriority(3)
    }
}
