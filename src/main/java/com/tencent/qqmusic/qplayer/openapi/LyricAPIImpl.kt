/*
 * Serves lyric data for the open API. Each fetch runs on a background job through
 * NetworkClient.launchOnBg and reports either its result or a converted exception to an optional
 * callback. The shared state is the LyricCacheManage store, keyed two ways. "<songId>_<songMid>"
 * holds a serialized GetSongLyricApiResp: fetchLyricTrackMap fills it, fetchLyricEffectAndMirInfo
 * reads its timestamps, updateLyricCache removes it, and encodeLyricParam returns it raw.
 * "ai_template_uniq_id_<songId>" holds a template uniq id: saveUniqId writes it and fetchLyricText
 * reads it. The top-level lyric fetchers also use the parse service and base64 helper defined
 * here.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.text.TextUtils
import android.util.Base64
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LyricCacheManage
import com.tencent.qqmusic.openapisdk.business_common.utils.MirInfoCacheManager
import com.tencent.qqmusic.openapisdk.business_common.utils.MirInfoManager
import com.tencent.qqmusic.openapisdk.core.openapi.ILyricAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.ILyricParseService
import com.tencent.qqmusic.openapisdk.model.EffectAndMirInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiReq
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricApiResp
import com.tencent.qqmusic.qplayer.openapi.network.song.GetSongLyricEffectAndMirInfoApiRsp
import kotlin.text.Charsets

class LyricAPIImpl : ILyricAPI {
    companion object {}

    /**
     * Resolved from HologramManager on first access only, using Kotlin's default synchronized
     * lazy. A null result is kept as well, so later reads do not repeat the lookup.
     */
    @Suppress("RemoveExplicitTypeArguments")
    private val parserLazy: Lazy<ILyricParseService?> = lazy<ILyricParseService?> {
        HologramManager.getService(ILyricParseService::class.java)
    }

    /**
     * fetchAllLyricRequest reads this and substitutes "" for parsed text when it is null.
     */
    internal val lyricParseService: ILyricParseService?
        get() = parserLazy.value

    private fun isMirType(type: String): Boolean {
        return type == "mir"
    }

    /**
     * Before any request, the cached lyric reply under "<songId>_<songMid>" supplies the qrc and
     * lrc timestamps, which stay 0 when no successful reply is cached. When type is exactly "mir",
     * a non-empty cached mir info is returned straight away and no network request is sent.
     */
    override fun fetchLyricEffectAndMirInfo(
        type: String,
        songId: Long,
        songMid: String,
        scene: String,
        templateId: Long,
        cacheUniqId: String,
        callback: ((OpenApiResponse<EffectAndMirInfo>) -> Unit)?
    ) {
        NetworkClient.launchOnBg({
            val cacheKey = buildCacheKey(songId = songId.toString(), songMid = songMid)
            var (qrcTs, lyricTs) = 0L to 0L
            LyricCacheManage.get(cacheKey)?.takeIf { it.isNotEmpty() }?.let {
                GsonHelper.safeFromJsonString(it, GetSongLyricApiResp::class.java)?.let { resp ->
                    if (resp.isSuccess) {
                        qrcTs = resp.songQrcLyricTs
                        lyricTs = resp.songLyricTs
                    }
                }
            }

            //属于mir类型的，优先从缓存获取
            if (isMirType(type)) {
                MirInfoCacheManager.getMirInfo(songId.toString(), songMid)?.takeIf { it.isNotEmpty() }?.let { mirCache ->
                    NetworkClient.onReturn(callback, OpenApiResponse.success(EffectAndMirInfo(mirInfo = mirCache)))
                    return@launchOnBg
                }
            }

            val request = BaseOPIPostRequestBuilder()
                .setCmd("GetLyricAnimation")
                .setKV("type", type)
                .setKV("song_id", songId)
                .setKV("qrcTs", qrcTs)
                .setKV("templateID", templateId)
                .setKV("cacheUniqID", cacheUniqId)
                .setKV("scene", scene)
                .setKV("lrcTs", lyricTs)
                .build()
            // This call and fetchLyricTrackMap pick the URL from Global.getRpcEnv and getRpcHost.
            // The top-level lyric fetchers use isQuicEnabled and getHost instead.
            val resp = GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
                UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
                request,
                false,
                true,
                0,
                "fetchLyricEffectAndMirInfo"
            ), GetSongLyricEffectAndMirInfoApiRsp::class.java)
            val ret = if (resp.isSuccess) {
                // This runs on every successful reply, for mir and effect types alike. The uniq id
                // is only stored when code is 1.
                saveUniqId(songId = songId, code = resp.code, uniqId = resp.uniqID)


                // For mir, resp.mir is decrypted with MirInfoManager, and the result is cached
                // only when both mir and the decrypted JSON are non-empty. Each failed step is
                // logged. The callback still receives resp.mir as sent, even when it is null or
                // decryption failed.
                if (isMirType(type)) {
                    //代表请求的是mir
                    resp.mir?.takeIf { it.isNotEmpty() }?.let { mir ->
                        MirInfoManager.getDecryptJson(mir, songId.toString(), songMid)?.takeIf { it.isNotEmpty() }?.let { json ->
                            MirInfoCacheManager.saveMirInfo(songId.toString(), mir, json)
                        } ?: QLog.error("LyricAPIImpl", "fetchLyricEffectAndMirInfo getDecryptJson is null or empty")
                    } ?: QLog.error("LyricAPIImpl", "fetchLyricEffectAndMirInfo resp.mir is null or empty mir = ${resp.mir}")
                    OpenApiResponse.success(EffectAndMirInfo(mirInfo = resp.mir))
                } else {
                    OpenApiResponse.success(EffectAndMirInfo(resp.effect, resp.uniqID, resp.code))
                }
            } else {
                MLog.i("LyricAPIImpl", "fetchLyricEffect GetSongLyricAnimationApiRsp is fail ret = ${resp.ret}, subRet = ${resp.subRet}, errorMsg = ${resp.errorMsg}, resp.effect = ${resp.effect}")
                NetworkClient.createFromServerResp(resp)
            }
            NetworkClient.onReturn(callback, ret)
        }, { e ->
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
        })
    }

    /**
     * Stores uniqId under "ai_template_uniq_id_<songId>", so songId 42 gives the key
     * "ai_template_uniq_id_42", which fetchLyricText reads back. Any code other than 1 only logs
     * and leaves an earlier stored id in place.
     */
    private fun saveUniqId(songId: Long, code: Int, uniqId: String) {
        if (code == 1) {
            LyricCacheManage.putLyric("ai_template_uniq_id_" + songId, uniqId)
        } else {
            QLog.error("LyricAPIImpl", "saveUniqIdIfNeed ignore songId = $songId, code = $code, uniqID = $uniqId")
        }
    }

    // Returns the cached template uniq id of the song, or "" if none is stored.
    override fun fetchLyricText(songId: Long): String {
        return LyricCacheManage.get("ai_template_uniq_id_" + songId) ?: ""
    }

    override fun updateLyricCache(songId: String?, songMid: String?) {
        // The key is "<songId>_<songMid>", the same key that fetchLyricTrackMap writes.
        LyricCacheManage.removeLyric(buildCacheKey(songId, songMid))
    }

    override fun fetchLyricTrackMap(songId: String?, songMid: String?, callback: ((OpenApiResponse<Map<Int, String>>) -> Unit)?) {
        // This check runs before any background work: with neither id given, the error goes to the
        // callback right away and no job is launched.
        if (songId == null && songMid == null) {
            NetworkClient.onReturn(callback, OpenApiResponse.error("SongId或者mid必传其一"))
            return
        }

        NetworkClient.launchOnBg({
            // When one id is null the key contains the text "null", so songId "42" with songMid
            // null gives "42_null". Such a call only shares a cache entry with calls made the same
            // way.
            val cacheKey = buildCacheKey(songId, songMid)
            // reqNet stays true unless a cached reply parses and reports success, and it decides
            // whether the result is written back to the cache.
            var reqNet = true
            val resp = (if (!TextUtils.isEmpty(cacheKey)) {
                val lyric = LyricCacheManage.get(cacheKey)
                // A missing, unparsable or unsuccessful cached entry yields null, so the elvis
                // falls through to the network request. There, a non-numeric songId makes toLong
                // throw NumberFormatException, and a null songMid is sent as "".
                GsonHelper.safeFromJsonString(lyric, GetSongLyricApiResp::class.java)?.let {
                    if (it.isSuccess) {
                        MLog.d("LyricAPIImpl", "fetchAllLyricMap get from cache $cacheKey")
                        reqNet = false
                        it
                    } else {
                        null
                    }
                }
            } else {
                null
            }) ?: GsonHelper.fromJsonElement(NetworkClient.doGetJsonObject(
                UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost()),
                GetSongLyricApiReq(songId?.toLong(), songMid ?: ""),
                false,
                true,
                0,
                "fetchAllLyricMap"
            ), GetSongLyricApiResp::class.java)
            val ret = if (resp.isSuccess) {
                // The cache write runs as a separate IO coroutine that is not awaited, so the
                // callback can fire before the entry exists. Replies served from the cache are not
                // written again.
                AppScope.launchIO {
                    if (reqNet) {
                        val json = GsonHelper.objectToString(resp)
                        LyricCacheManage.putLyric(cacheKey, json!!)
                        MLog.d("LyricAPIImpl", "fetchAllLyricMap set cache $cacheKey")
                    }
                }
                // Each ILyricAPI type constant maps to one raw field of the reply, with no base64
                // decoding. The last entry carries lyricStartMS as a decimal string.
                OpenApiResponse.success(
                    mapOf(
                        ILyricAPI.getTypeNone() to resp.songLyric,
                        ILyricAPI.getTypeLrc() to resp.transLyric,
                        ILyricAPI.getTypeQrc() to resp.romaLyric,
                        ILyricAPI.getTypeKrc() to resp.songQrcLyric,
                        ILyricAPI.getTypeTrans() to resp.lyricStartMS.toString()
                    )
                )
            } else {
                NetworkClient.createFromServerResp(resp)
            }
            NetworkClient.onReturn(callback, ret)
        }, { e ->
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
        })
    }

    // Cache key of a song's lyric: "<songId>_<songMid>"
    private fun buildCacheKey(songId: String?, songMid: String?) = "${songId}_$songMid"

    /**
     * Returns the raw serialized lyric reply that fetchLyricTrackMap cached under this key, or ""
     * when nothing is cached.
     */
    override fun encodeLyricParam(songId: String?, songMid: String?): String {
        val cacheKey = buildCacheKey(songId, songMid)
        return LyricCacheManage.get(cacheKey) ?: ""
    }

    /**
     * Decodes base64 text into a UTF-8 string for fetchQrcLyricRequest. Null or empty input gives
     * "" without decoding, and a decode exception is logged and also gives "", so callers never
     * get null or a thrown error.
     */
    fun getStrWithBase64Safely(encoded: String?): String {
        var decoded = ""
        if (!encoded.isNullOrEmpty()) {
            try {
                decoded = Base64.decode(encoded, Base64.DEFAULT).toString(charset = Charsets.UTF_8)
            } catch (e: Exception) {
                QLog.error("LyricAPIImpl", "getStrWithBase64Safely error: $e")
            }
        }
        return decoded
    }
}
