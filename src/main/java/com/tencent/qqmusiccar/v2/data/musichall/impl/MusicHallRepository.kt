package com.tencent.qqmusiccar.v2.data.musichall.impl

import android.os.SystemClock
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.model.musichall.CategoryGridItemJce
import com.tencent.qqmusiccar.v2.model.musichall.CategoryGroup
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallFolderListGson
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson
import com.tencent.qqmusiccar.v2.model.musichall.PlaylistAllCategoriesRspJce
import com.tencent.qqmusiccar.v2.model.musichall.SquareTab
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 音乐馆数据仓库类
 */
class MusicHallRepository : IMusicHallRepository {

    companion object {}

    /**
     * 【音乐馆全部Tab】请求数据
     */
    override suspend fun fetchMusicHallAllTab(): PlaylistAllCategoriesRspJce {
        // The SDK result is converted into the same grouped structure the interface returns.
        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchCategoryList(callback)
            },
            parser = { res: List<Category> ->
                val response = PlaylistAllCategoriesRspJce()
                res.forEach {
                    response.list.add(
                        CategoryGroup(
                            id = it.id,
                            name = it.name,
                            list = ArrayList(it.subCategory?.map { subItem ->
                                CategoryGridItemJce(
                                    id = subItem.id,
                                    name = subItem.name
                                )
                            }?.toList() ?: emptyList())
                        )
                    )
                }
                response
            },
            targetClass = PlaylistAllCategoriesRspJce::class.java,
        )
    }

    /**
     * 【音乐馆歌手列表】数据
     */
    override suspend fun fetchMusicHallSingerList(
        area: Int,
        hasTag: Boolean
    ): MusicHallSingerListGson? {
        // Logged at error level with a short call stack to trace which caller asked for which
        // area.
        MLog.e("MusicHallRepository", "[fetchMusicHallSingerList] area: $area, hasTag: $hasTag, callstack: ${QQMusicUEConfig.callSimpleStack(4)}")

        // The request is built and sent on the IO dispatcher, and the caller suspends until one of
        // the two callbacks fires.
        return withContext(Dispatchers.IO) {
            // The listener can fire after cancellation, so each callback resumes only while the
            // continuation is active; resuming twice would throw.
            suspendCancellableCoroutine<MusicHallSingerListGson> { continuation ->
                val module = "music.musichallSinger.SingerList"
                val method = "GetSingerList"

                val data = JsonRequest().apply {
                    putInt("area", area)
                    // Both sex and genre are sent as -100, so only area and hastag narrow the
                    // singer list.
                    putInt("sex", -100)
                    putInt("genre", -100)
                    // The server expects hastag as 1 or 0, not as a boolean.
                    putInt("hastag", if (hasTag) 1 else 0)
                }

                val args = ModuleRequestArgs.create()
                    .addItem(
                        ModuleRequestItem.ofMethod(method)
                            .setModule(module)
                            .param(data)
                    )
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)

                RequestLogHelper.logRequestStart(args)
                args.request(object : ModuleRespItemListener<MusicHallSingerListGson>() {
                    override fun onParsed(data: MusicHallSingerListGson) {
                        RequestLogHelper.logRequestSuccess(args, data)
                        data.customCode = 0
                        data.customErrorMsg = "success"
                        data.module = module
                        data.method = method
                        // elapsedRealtime is monotonic, so this stamp is unaffected by wall-clock
                        // changes.
                        data.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v("QQMusicCarCGIRequestRepo", "$method = $data")
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${data.customCode}, customErrorMsg = ${data.customErrorMsg}"
                        )
                        // Successful and failed responses both go to reportRemoteData, each tagged
                        // with module and method.
                        QQMusicCarCGIRequestRepo.reportRemoteData(data)
                        if (continuation.isActive) {
                            continuation.resume(data)
                        }
                    }

                    override fun onError(code: Int) {
                        RequestLogHelper.logRequestFailed(args, code, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $code"
                        )
                        // Failures still return a non-null object built from empty JSON, so
                        // callers must check customCode rather than null to detect an error.
                        val response: MusicHallSingerListGson =
                            GsonHelper.fromJson("{}", MusicHallSingerListGson::class.java)
                        // customCode carries the raw network error code here, while success always
                        // sets it to 0.
                        response.customCode = code
                        response.customErrorMsg = ""
                        response.customTimestamp = SystemClock.elapsedRealtime()
                        response.module = module
                        response.method = method

                        QQMusicCarCGIRequestRepo.reportRemoteData(response)
                        if (continuation.isActive) {
                            continuation.resume(response)
                        }
                    }
                })
            }
        }
    }

    /**
     * 【音乐馆推荐Tab】数据
     */
    suspend fun fetchMusicHallFolderRecommendTabList(): MusicHallFolderListGson {
        return EdgeUtils.callApiSuspend(
            callTarget = { callback ->
                OpenApiSDK.getOpenApi().fetchFolderCategoryList(callback)
            },
            parser = { res: List<Category> ->
                MusicHallFolderListGson().apply {
                    // Each entry keeps only name and id; the other SquareTab fields are filled
                    // with zero, an empty string and empty lists.
                    res.forEach {
                        this.list.add(
                            SquareTab(
                                it.name,
                                0,
                                "",
                                it.id,
                                ArrayList(),
                                ArrayList()
                            )
                        )
                    }
                }
            },
            MusicHallFolderListGson::class.java
        )
    }
}
