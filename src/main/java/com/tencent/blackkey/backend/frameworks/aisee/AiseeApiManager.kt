package com.tencent.blackkey.backend.frameworks.aisee

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import com.tencent.blackkey.apn.ApnManager
import com.tencent.blackkey.backend.frameworks.fingerprint.DeviceInfoManager
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.blackkey.common.frameworks.moduler.IManager
import com.tencent.blackkey.common.frameworks.runtime.AppContext
import com.tencent.blackkey.component.logger.L
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import com.tencent.tme.platform.inject.contracts.ManifestArgStringDelegate
import feedback.PrimaryFeedbackHandler
import feedback.SecondaryFeedbackHandler
import gs.ServiceLocator
import network.Network2
import util.BooleanIntMapper
import dispatch.EventDispatcher2
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap
import java.util.LinkedHashMap
import javax.crypto.Cipher
import org.json.JSONObject

/**
 * Aisee manager
 */
class AiseeApiManager : IManager {

    // 以下值从 manifest 的 meta-data 中读取
    private lateinit var context: AppContext
    /**
     * Each lambda dereferences the lateinit context, so these values must not be read before
     * onCreate assigns it.
     */
    private val aiseeAppId: String by ManifestArgStringDelegate { context.application }
    private val aiseePid: String by ManifestArgStringDelegate { context.application }
    private val aiseePubKey: String by ManifestArgStringDelegate { context.application }

    /**
     * Built on first use and then reused, so every later URL carries the same values, including
     * the "t" timestamp taken at that first call.
     */
    private val commonParams by lazy { createCommonParams(true) }

    val feedbackHandlers = EventDispatcher2<FeedbackHandler>()

    val actionHandlers = EventDispatcher2<ActionHandler>()

    /**
     * Insertion order matters: the trimming in getCompressedEncodedBytes drops entries from the
     * end, so "root", "net" and "t" go first when the payload is too long.
     */
    private fun createCommonParams(romInfo: Boolean): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            put("version", context.appEnv.versionNumber.toString())
            // 用户id，如果未登录则用设备id替代
            val deviceInfoManager = context.getManager(DeviceInfoManager::class.java)
            val uin = context.getManager(UserManager::class.java).uin()
            // With no uin, the uuid hash stands in with any leading minus removed, e.g. a hash of
            // -123 becomes "123".
            put("userid", if (TextUtils.isEmpty(uin)) deviceInfoManager.uuid.hashCode().toString().removePrefix("-") else uin)
            put("brand", Build.MANUFACTURER + "_" + Build.BRAND)
            put("hardware", DeviceInfoMonitor.getModel())
            var os = Build.VERSION.RELEASE
            if (romInfo) {
                os += (" " + deviceInfoManager.romFingerPrint)
            }
            put("imei", deviceInfoManager.getImei())
            put("os", os)
            put("t", System.currentTimeMillis().toString())
            // 网络类型
            val networkType = when (ApnManager.getNetWorkType()) {
                // Codes 1024 and 1025 both map to "5"; any code not listed maps to an empty
                // string.
                1020 -> ("-1")
                1021 -> ("2")
                1022 -> ("3")
                1023 -> ("4")
                1024 -> ("5")
                1025 -> ("5")
                1030 -> ("1")
                else -> ""
            }
            put("net", networkType)
            // Rooted devices report "1", all others "2".
            put("root", BooleanIntMapper.select(deviceInfoManager.isRooted, "1", "2"))
        }
    }

    private fun createData(params: Map<String, String>, pubKey: String): String {
        // Any exception from key parsing or encryption propagates; both callers catch Throwable.
        return encryptRSA(getCompressedEncodedBytes(params, DATA_MAX_LENGTH), pubKey)
    }

    private fun encryptRSA(toEncode: ByteArray, publicKey: String): String {
        val publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT)
        val keyFactory = KeyFactory.getInstance("RSA")
        val keyPublic = keyFactory.generatePublic(X509EncodedKeySpec(publicKeyBytes)) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keyPublic)
        val output = cipher.doFinal(toEncode)
        // NO_WRAP keeps line breaks out of the Base64 text. Callers URL-encode the text before
        // appending it to a query string, so "+", "/" and "=" arrive intact.
        return Base64.encodeToString(output, Base64.NO_WRAP)
    }

    /**
     * 当报文出现过长时，从末尾逐个移除参数，直到长度不超过上限。
     */
    private fun getCompressedEncodedBytes(params: Map<String, String>, maxEncodedBytesLength: Int): ByteArray {
        // Copying leaves the caller's map untouched; with the HashMap from sendCustomInfo, "last"
        // follows hash order rather than insertion order.
        val newMap = LinkedHashMap<String, String>()
        newMap.putAll(params)
        while (!newMap.isEmpty()) {
            val parameters = newMap.entries
                    .joinToString(separator = "&") { "${it.key}=${it.value}" }
            // The whole joined string is encoded, so "&" and "=" become "%26" and "%3D" and count
            // toward the limit.
            val encodedParameters = URLEncoder.encode(parameters, "UTF-8")
            val bytes = encodedParameters.toByteArray()
            // E.g. a 260-byte encoding with a limit of 245 drops the last entry and the loop
            // measures again.
            if (bytes.size > maxEncodedBytesLength) {
                newMap.remove(newMap.keys.last())
                continue
            }

            return bytes
        }
        // Reached only when even a single entry is too long; the empty array is still encrypted.
        return ByteArray(0)
    }

    private fun handleFeedback(context: Context, uri: Uri) {
        val data = uri.getQueryParameter("data")
        // A missing "data" parameter or an unparsable payload drops the callback without firing
        // any handler.
        data ?: return

        val info = try {
            AiseeFeedbackInfo(data)
        } catch (e: Exception) {
            null
        }

        info ?: return

        feedbackHandlers.fire { handle(context, info) }
    }

    fun getAiseeUrl(uri: Uri, params: Map<String, String>?): String {
        ServiceLocator.init(context.application)

        val appId = aiseeAppId
        val pid = aiseePid
        val pubKey = aiseePubKey
        // Caller entries are added after the common ones, so a duplicate key takes the caller's
        // value.
        val params = params?.let { commonParams + it } ?: commonParams

        // On failure the URL is still returned, with an empty data parameter.
        val data = try {
            createData(params, pubKey)
        } catch (ot: Throwable) {
            ""
        }

        // The Base64 text is URL-encoded here so its "+", "/" and "=" survive the query string.
        val url = "$uri?appId=$appId&pid=$pid&color=000000&data=${URLEncoder.encode(data, "UTF-8")}"
        return url
    }

    override fun onCreate(context: AppContext) {
        this.context = context

        feedbackHandlers.register(PrimaryFeedbackHandler())
        feedbackHandlers.register(SecondaryFeedbackHandler())
    }

    /**
     * 异步自定义信息上传, 到Aisee后台
     */
    fun sendCustomInfo(fid: String, customData: Map<String, String?>) {
        // Nothing is sent unless both a fid and at least one custom entry are given.
        if (fid.isEmpty() || customData.isEmpty()) {
            L.info(TAG, "[sendCustomInfo] empty custom info. ")
            return
        }

        val appId = aiseeAppId
        val pid = aiseePid

        var url = "$AISEE_UPLOAD_CUSTOM_URL" + "appId=$appId&pid=$pid"

        val params = HashMap<String, String>()
        // Only "t" and "fid" are encrypted; the common parameters are not included here.
        params["t"] = System.currentTimeMillis().toString()
        params["fid"] = fid

        val data = try {
            createData(params, aiseePubKey)
        } catch (ot: Throwable) {
            L.debug(TAG, "[sendCustomInfo] failed to create data!")
            return
        }

        url += "&data=${URLEncoder.encode(data, "UTF-8")}"

        // Strips every whitespace character and every "*" from the whole URL.
        url = url.replace("[\\s*\t\n\r]".toRegex(), "")

        val body = HashMap<String, String>()
        // The custom map becomes a JSON string nested inside the outer body, e.g.
        // {"custom":"{\"k\":\"v\"}"}.
        body["custom"] = JSONObject(customData).toString()

        // The response is only logged; the caller gets no result.
        Network2.newRequest(url).setContent(JSONObject(body).toString()).addHeader("Content-Type", "application/json")
                .request { response ->
                    val responseData = response.responseData
                    val data = if (responseData == null) {
                        null
                    } else {
                        // A missing body is logged as "null".
                        String(responseData, Charset.defaultCharset())
                    }
                    L.info(TAG, "[sendCustomInfo] $data")
                }
    }

    /**
     * 尝试处理 aisee scheme
     */
    fun tryHandleScheme(url: String): Boolean {
        // url非法 || 非aisee的scheme
        if (!url.startsWith("$AISEE_SCHEMA://")) {
            return false
        }

        try {
            // Returns true once a handler is dispatched, even if no handler acted on the URL.
            val uri = Uri.parse(url)
            if (uri.host == "feedback") {
                handleFeedback(context.application, uri)
            } else {
                handleAction(context.application, uri)
            }
            return true
        } catch (e: Exception) {
            L.error(TAG, e, "[tryHandleScheme] failed to handle url")
        }
        // Parse or handler exceptions are logged and reported as unhandled.
        return false
    }

    private fun handleAction(context: Context, uri: Uri) {
        // any stops at the first handler that returns true, so later handlers never see the URI.
        actionHandlers.doList { any { it.handle(context, uri) } }
    }

    override fun onDestroy(context: AppContext) {
        // Only feedback handlers are cleared; registered action handlers remain.
        feedbackHandlers.clear()
    }

    companion object {
        private const val TAG = "AiseeApi"
        const val AISEE_SCHEMA = "aisee"

        const val AISEE_UPLOAD_CUSTOM_URL = "https://api.aisee.qq.com/custom?"
        // 单次 RSA 加密的明文字节上限
        private const val DATA_MAX_LENGTH = 245
    }

}
