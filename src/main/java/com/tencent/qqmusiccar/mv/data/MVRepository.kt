/*
 * Fetches MV details, play URLs, favorite changes, feed videos and related videos through
 * module-based CGI requests, and turns each callback-style listener into a suspend function. Each
 * method builds a ModuleRequestItem from a module name, a method name and JSON params, wraps it in
 * ModuleRequestArgs, and resumes its coroutine from the listener's error or success callback. The
 * favorite, feed and related-video calls follow one pattern. They run on Dispatchers.IO, stamp the
 * response (or, on error, an empty object parsed from "{}") with code, message, module, method and
 * timestamp, report it, and then resume if the coroutine is still active. fetchMvInfo and
 * fetchVideoUrl resume with null on failure instead.
 */
package com.tencent.qqmusiccar.mv.data

import android.os.SystemClock
import android.text.TextUtils
import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.video.mvinfo.MvInfo
import com.tencent.qqmusiccar.mv.MVRequired
import com.tencent.qqmusiccar.mv.MvInfoMapper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mv.ChangeFavMVDTO
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson
import com.tencent.qqmusiccar.v2.data.mv.MvRequestUtils
import com.tencent.qqmusiccar.v2.data.mv.RelativeVideoResp
import com.tencent.qqmusiccar.v2.data.mv.VideoPramsException
import com.tencent.qqmusiccar.v2.model.mv.VideoFeedRsp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.ModuleResp
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Keeps no instance state; each call builds its own request objects and listener, so calls do not
 * share data through this class.
 */
class MVRepository : IMVRepository {

    /**
     * Wraps the batch item for vidList into fresh ModuleRequestArgs; fetchMvInfo passes a
     * one-element list here.
     */
    private fun buildRequestArgs(vidList: ArrayList<String>): ModuleRequestArgs {
        MLog.i(TAG, "[requestArgs] vidList:$vidList")
        return ModuleRequestArgs.create().put(buildRequestItem(vidList))
    }

    /**
     * Builds the "get_video_info_batch" call of "music.video.VideoData", sending the vids under
     * "vidlist" and the field list from MVRequired.videoInfoRequired() under "required".
     */
    private fun buildRequestItem(vidList: List<String>): ModuleRequestItem {
        MLog.i(TAG, "[requestItem] vidList:$vidList")
        val requestItem = ModuleRequestItem
            .create("get_video_info_batch")
            .module(
                "music.video.VideoData"
            )
        return requestItem.param(JsonRequest().apply {
            putStringList("vidlist", vidList)
            putStringList("required", MVRequired.videoInfoRequired())
        })
    }

    /**
     * Sends the batch call for one vid and suspends until the listener answers. An error resumes
     * with null. On success every returned entry is parsed and the first whose vid equals the
     * argument is returned, so a response that lacks this vid also yields null. suspendCoroutine
     * is not cancellable, so cancelling the caller does not stop the listener from resuming later.
     */
    override suspend fun fetchMvInfo(vid: String): MvInfo? =
        suspendCoroutine { continuation ->
            buildRequestArgs(arrayListOf(vid)).execute(
                object : ModuleRespListener() {
                    override fun onError(errorCode: Int) {
                        continuation.resume(null)
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        val mvInfoList = MvInfoMapper.parse(resp)

                        // 找到匹配vid的MV信息
                        val mvInfo = mvInfoList.firstOrNull { it.vid == vid }
                        continuation.resume(mvInfo)
                    }
                }
            )
        }

    /**
     * Adds or removes one favorite MV; cmdtype is 1 when isFav is true and 0 otherwise. A failed
     * request does not throw: the caller gets a DTO whose customCode holds the error code, while a
     * parsed reply carries customCode 0, so callers must check customCode.
     */
    override suspend fun changeFavMv(isFav: Boolean, mvId: String): ChangeFavMVDTO =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine {
                val moduleName = "music.musicasset.MVFavWrite"
                val methodName = "AddDelFavMV"
                val cmdType = if (isFav) 1 else 0
                val requestItem = ModuleRequestItem
                    .create(methodName)
                    .module(moduleName)
                    .param(
                        JsonRequest().apply {
                            // When no uin is available the request is sent with "0".
                            putString("uin", UserHelper.getUin() ?: "0")
                            putInt("mvidtype", 0)
                            putInt("cmdtype", cmdType)
                            // The single mvId goes out as a plain string under "mvidlist", not as
                            // a list.
                            putString("mvidlist", mvId)
                        }
                    )
                // The default converter lets the listener receive a typed ChangeFavMVDTO in
                // onParsed; the same args object is passed to the start, failure and success log
                // calls so the three entries match.
                val args = ModuleRequestArgs.create()
                    .put(requestItem)
                    .converter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<ChangeFavMVDTO>() {
                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            CGI_TAG,
                            "onError module = $moduleName, method = $methodName, errorCode = $errorCode"
                        )
                        // Parsing "{}" yields a DTO with default fields, which is then filled with
                        // the error code, an empty message and the module and method names, and
                        // reported before the caller sees it.
                        GsonHelper.fromJson("{}", ChangeFavMVDTO::class.java).apply {
                            customCode = errorCode
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = moduleName
                            method = methodName
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            // Resumes only while the coroutine is active, so a caller cancelled
                            // while waiting is not resumed with this result.
                            if (it.isActive) it.resume(this)
                        }
                    }

                    // customCode and customErrorMsg are set before the debug log, so the log shows
                    // 0 and "success" rather than the parsed values; the stamped object is then
                    // reported and returned.
                    override fun onParsed(data: ChangeFavMVDTO) {
                        data.apply {
                            RequestLogHelper.logRequestSuccess(args, this)
                            customCode = 0
                            customErrorMsg = "success"
                            module = moduleName
                            method = methodName
                            customTimestamp = SystemClock.elapsedRealtime()
                            MLog.v(CGI_TAG, "$methodName = $this")

                            MLog.d(
                                CGI_TAG,
                                "onSuccess module = $moduleName, method = $methodName, customCode = " +
                                        "${customCode}, customErrorMsg = ${customErrorMsg}"
                            )
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            if (it.isActive) it.resume(this)
                        }
                    }
                })
            }
        }

    /**
     * Suspends until MvRequestUtils.requestVideoUrls answers. It returns null on a network error
     * or when either parse step throws VideoPramsException, and otherwise returns the URL entity
     * for vid.
     */
    override suspend fun fetchVideoUrl(
        vid: String,
        level: Int,
        channel: String,
        showNonPayUrl: Int,
        isFreeVideo: Int,
        mvInfo: MvInfo
    ): GetVideoUrlsItemGson.VideoUrlEntity? {
        // An empty channel falls back to "10", and the request below is sent with that
        // fallback channel.
        val finalChannel: String = if (TextUtils.isEmpty(channel)) {
            "10"
        } else {
            channel
        }
        return suspendCoroutine {
            MvRequestUtils.requestVideoUrls(
                vid,
                level,
                finalChannel,
                showNonPayUrl,
                isFreeVideo,
                object : ModuleRespListener() {
                    override fun onError(errorCode: Int) {
                        MLog.i(TAG, "fetchVideoPlayUrl error errorCode = $errorCode")
                        it.resume(null)
                    }

                    override fun onSuccess(resp: ModuleResp) {
                        // First parse step picks the item for vid out of the response; on failure
                        // it resumes with null, and the return leaves onSuccess so the
                        // continuation is not resumed twice.
                        val gsonValue = try {
                            VideoCgiParse.getVideoUrlsItemByVid(vid, resp)
                        } catch (e: VideoPramsException) {
                            MLog.e(TAG, "fetchVideoPlayUrl getMvUrlsAndThrows error ${e.message}")
                            it.resume(null)
                            return
                        }
                        // Second step turns that item into the playable entity using vid and
                        // mvInfo; a VideoPramsException here also ends in null, with the same
                        // early return.
                        val itemEntity = try {
                            VideoCgiParse.getVideoUrlEntity(
                                gsonValue, vid, mvInfo
                            )!!
                        } catch (e: VideoPramsException) {
                            MLog.e(
                                TAG,
                                "fetchVideoPlayUrl getVideoUrlEntityByHlsAndMp4 error ${e.message}"
                            )
                            it.resume(null)
                            return
                        }
                        // Logs the m3u8Content of the chosen entity before handing it back.
                        MLog.i(
                            TAG, "fetchVideoPlayUrl : setM3u8Content:" + itemEntity.m3u8Content
                        )
                        it.resume(itemEntity)
                    }
                })
        }
    }

    /**
     * Requests "GetFeeds" of "music.video.VideoFeed". An empty vid sends only
     * {"feedEntranceType":1}; vid "abc" with token "t" sends
     * {"feedEntranceType":0,"itemId":"abc","token":"t"}. Errors come back as a stamped empty
     * VideoFeedRsp, as in changeFavMv.
     */
    override suspend fun fetchFeedRelativeVideo(vid: String, tokenInfo: String): VideoFeedRsp =
        withContext(Dispatchers.IO) {
            val originType = 0
            val moduleName = "music.video.VideoFeed"
            val methodName = "GetFeeds"
            val requestItem = JsonRequest()
            val param = JsonObject()

            if (vid.isEmpty()) {//没有feedId的时候
                param.addProperty("feedEntranceType", 1)
            } else {
                param.addProperty("feedEntranceType", originType)
                // The token is sent only together with an itemId; with an empty vid, tokenInfo is
                // ignored.
                param.addProperty("itemId", vid)
                param.addProperty("token", tokenInfo)
            }

            // The whole param object sits under the key "param", so this body is nested one level
            // deeper than the flat params of the other requests.
            requestItem.putJsonElement("param", param)
            suspendCancellableCoroutine {
                val cgiRequestItem = ModuleRequestItem
                    .create(methodName)
                    .module(moduleName)
                    .param(requestItem)
                val args = ModuleRequestArgs
                    .create()
                    .put(cgiRequestItem)
                    .converter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<VideoFeedRsp>() {
                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            CGI_TAG,
                            "onError module = $moduleName, method = $methodName, errorCode = $errorCode"
                        )
                        // Same error fallback as in changeFavMv: an empty response stamped with
                        // the error code, reported, then returned.
                        GsonHelper.fromJson("{}", VideoFeedRsp::class.java).apply {
                            customCode = errorCode
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = moduleName
                            method = methodName
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            // Skips resuming a coroutine that was cancelled while the request ran.
                            if (it.isActive) it.resume(this)
                        }
                    }

                    override fun onParsed(data: VideoFeedRsp) {
                        // Success path overwrites customCode with 0 and customErrorMsg with
                        // "success", logs and reports the response, then returns it.
                        data.apply {
                            RequestLogHelper.logRequestSuccess(args, this)
                            customCode = 0
                            customErrorMsg = "success"
                            module = moduleName
                            method = methodName
                            customTimestamp = SystemClock.elapsedRealtime()
                            MLog.v(CGI_TAG, "$methodName = $this")

                            MLog.d(
                                CGI_TAG,
                                "onSuccess module = $moduleName, method = $methodName, customCode = " +
                                        "${customCode}, customErrorMsg = ${customErrorMsg}"
                            )
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            if (it.isActive) it.resume(this)
                        }
                    }
                })
            }
        }

    /**
     * Requests "rec_video_byvid" of "music.video.VideoLogic" with the vid, the related-video field
     * list and support 0. The result handling matches fetchFeedRelativeVideo: a stamped parsed
     * response on success, or a stamped empty RelativeVideoResp carrying the error code.
     */
    private suspend fun fetchRelativeVideo(vid: String): RelativeVideoResp =
        withContext(Dispatchers.IO) {
            val source = 0
            val moduleName = "music.video.VideoLogic"
            val methodName = "rec_video_byvid"
            val requestItem = JsonRequest()
            requestItem.putString("vid", vid)

            // The required fields are turned into a JSON tree with Gson and added as an element,
            // unlike the putStringList call in buildRequestItem.
            requestItem.putJsonElement("required", GsonHelper.gson.toJsonTree(MVRequired.relativeVideoRequired()))
            requestItem.putInt("support", source)


            suspendCancellableCoroutine {
                val cgiRequestItem = ModuleRequestItem
                    .create(methodName)
                    .module(moduleName)
                    .param(requestItem)
                val args = ModuleRequestArgs
                    .create()
                    .put(cgiRequestItem)
                    .converter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<RelativeVideoResp>() {
                    override fun onError(errorCode: Int) {
                        RequestLogHelper.logRequestFailed(args, errorCode, "")
                        MLog.i(
                            CGI_TAG,
                            "onError module = $moduleName, method = $methodName, errorCode = $errorCode"
                        )
                        // An empty RelativeVideoResp from "{}" carries the error code, so a
                        // failure still returns a non-null object.
                        GsonHelper.fromJson("{}", RelativeVideoResp::class.java).apply {
                            customCode = errorCode
                            customErrorMsg = ""
                            customTimestamp = SystemClock.elapsedRealtime()
                            module = moduleName
                            method = methodName
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            if (it.isActive) it.resume(this)
                        }
                    }

                    // Stamps code 0 and "success" plus module, method and timestamp onto the
                    // parsed response, then reports it before resuming.
                    override fun onParsed(data: RelativeVideoResp) {
                        data.apply {
                            RequestLogHelper.logRequestSuccess(args, this)
                            customCode = 0
                            customErrorMsg = "success"
                            module = moduleName
                            method = methodName
                            customTimestamp = SystemClock.elapsedRealtime()
                            MLog.v(CGI_TAG, "$methodName = $this")

                            MLog.d(
                                CGI_TAG,
                                "onSuccess module = $moduleName, method = $methodName, customCode = " +
                                        "${customCode}, customErrorMsg = ${customErrorMsg}"
                            )
                            QQMusicCarCGIRequestRepo.reportRemoteData(this)
                        }.run {
                            if (it.isActive) it.resume(this)
                        }
                    }
                })
            }
        }

    /**
     * Holds the two log tags used by every method here.
     */
    companion object {

        private const val TAG = "MVRepository"

        /**
         * Request start, error and success logs use this tag instead of TAG, so they appear under
         * the request repository's tag rather than this class's.
         */
        private const val CGI_TAG = "QQMusicCarCGIRequestRepo"
    }
}
