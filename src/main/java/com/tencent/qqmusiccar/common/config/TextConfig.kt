/*
 * Holds a map of display texts keyed by id and answers lookups, substituting numbered
 * placeholders. The BasicConfig base class drives loading through the overrides here:
 * getConfigFileName seeds the cache file from a bundled asset, parseConfig turns bytes into a
 * response, applyConfig swaps the in-memory response, and serializeConfig turns it back into
 * bytes. requestConfigFromServer starts a coroutine that fetches the server copy, keeps keys only
 * the current map has, and passes the result to updateConfig with type 100. An uncaught error in
 * that coroutine schedules another request ten minutes later.
 */
package com.tencent.qqmusiccar.common.config

import com.google.gson.Gson
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.utils.SafeAnchorImpl
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.model.config.TextConfigResponse
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TextConfig : BasicConfig<TextConfigResponse>() {

    class KEYS {
        companion object
    }

    /**
     * Reads and writes the base class's logTag, so the value set in init is also used for the base
     * class's logging.
     */
    private var TAG: String
        get() = logTag
        set(value) {
            logTag = value
        }

    init {
        TAG = "Config#TextConfig"
    }

    private val defaultCopied = AtomicBoolean(false)

    private var response = TextConfigResponse()

    private val updating = AtomicBoolean(false)

    private var requestJob: Job? = null

    /**
     * The init block runs before this initializer because they appear in that order, so the anchor
     * receives the tag already set; the window is 30 * 1000 ms.
     */
    private val safeAnchor = SafeAnchorImpl(30 * 1000L, TAG)

    /**
     * The pattern matches any key containing a character in U+4E00..U+9FA5; it is compiled again
     * on every call.
     */
    private fun containsChinese(key: String) = Regex(".*[\u4e00-\u9fa5].*").matches(key)

    @JvmStatic
    @JvmOverloads
    fun getText(key: String, vararg replaceValues: String): String {
        // With textMap["k"] = "Played (1rpl) of (2rpl)", getText("k", "3", "10") returns "Played 3
        // of 10". A missing key without such characters returns "" before any substitution.
        var text = response.textMap[key]
        if (text == null) {
            if (containsChinese(key)) {
                text = key
            } else {
                return ""
            }
        }
        // 依次替换 (1rpl)、(2rpl)… 占位符
        replaceValues.forEachIndexed { index, replaceValue ->
            text = text!!.replace("(${index + 1}rpl)", replaceValue)
        }
        return text!!
    }

    private suspend fun updateFromServer(fromAuto: Boolean) {
        // && binds tighter than ||, so when fromAuto is true both checks are skipped and updating
        // is never set. Otherwise compareAndSet runs only when the anchor reports safe.
        if (safeAnchor.safe && updating.compareAndSet(false, true) || fromAuto) {
            MLog.d(TAG, "updateFromServer,  call from: ${QQMusicUEConfig.callSimpleStack(5)}")
            val newConfig = withContext(Dispatchers.IO) {
                QQMusicCarCGIRequestRepo.request<TextConfigResponse>(
                    "music.qqmusicCar.UniteConfSvr",
                    "GetTextConf",
                    JsonRequest()
                )
            }

            // A failed response is still passed to updateConfig below, where applyConfig rejects
            // it because the type is 100.
            if (!newConfig.isSuccess()) {
                updating.set(false)
            } else {
                // 如果本地缓存不为空，则将本地已经有的key添加到新到config中
                if (response.textMap.isNotEmpty()) {
                    // New server values win. Keys present only in the old map are kept, so with
                    // old {a, b} and new {b}, the result is new b plus old a.
                    response.textMap.forEach { (key, value) ->
                        if (!newConfig.textMap.containsKey(key)) {
                            newConfig.textMap[key] = value
                        }
                    }
                }
            }
            // 更新配置
            updateConfig(newConfig, 100)
        }
    }

    override fun getConfigFileName(): String {
        val fileName = ConfigCacheHelper.getCacheFileName("text_config_local")
        val cacheFile = File(configCachePath, fileName)
        // 缓存文件不存在时，或开关打开后本进程首次读取时，拷贝默认配置
        if (QQMusicConfig.isQQMusicAvailable() && !defaultCopied.get() || !cacheFile.exists()) {
            defaultCopied.set(true)
            FileUtils.copyAssetToFile(
                MusicApplication.getContext(),
                "defaultTextConfig.json",
                cacheFile.absolutePath
            )
        }
        return fileName
    }

    override fun requestConfigFromServer() {
        MLog.d(TAG, "sendConfigRequest")
        // Each call cancels the previous fetch and builds a fresh scope, so a newer request
        // supersedes an older one.
        requestJob?.cancel()
        requestJob = CoroutineScope(
            SupervisorJob() + Dispatchers.Default +
                CoroutineExceptionHandler { _, _ ->
                    JobDispatcher.doOnBackgroundDelay({ // 如果请求失败，10分钟后重试
                        MLog.d(TAG, "reSend")
                        updating.set(false)
                        requestConfigFromServer()
                    }, 10 * 60 * 1000L)
                }
        ).launch {
            updateFromServer(true)
        }
    }

    override fun parseConfig(bs: ByteArray?): TextConfigResponse? {
        var config: TextConfigResponse? = null
        if (bs != null) {
            try {
                // Null bytes or a parse exception both yield null. Kotlin's String(ByteArray)
                // decodes UTF-8, which matches the encoding used by serializeConfig.
                config = GsonHelper.parseString(String(bs), TextConfigResponse::class.java)
            } catch (e: Exception) {
                if (QQMusicConfig.isQQMusicAvailable()) {
                    NoticeDialog().setMsg("defaultConfig解析异常！请检查defaultTextConfig是否是正确的json！")
                        .setCancelOnTouchOutside(false)
                        .showInActivity()
                }
                MLog.e(TAG, "deserialize err", e)
            }
        }
        return config
    }

    override fun applyConfig(data: TextConfigResponse, type: Int) : Boolean {
        // 如果是读取服务器api的则需要统计ERR，本地文件出错不需要
        if (type == 100 && !data.isSuccess()) {
            MLog.i(
                TAG,
                "[parseConfig] server config err ${data.customCode}" +
                    " and ${data.customErrorMsg}-${data.errMsg}"
            )
            return false
        }
        // 如果获取的配置有错 则不更新内存中的config， 原数据可能是本地的config
        if (data.isSuccess()) {
            response = data
        }
        return true
    }

    override fun serializeConfig(response: TextConfigResponse?): ByteArray? {
        // A null response gives null bytes. Otherwise the JSON is encoded as UTF-8.
        return response?.let { Gson().toJson(response).toByteArray() }
    }
}
