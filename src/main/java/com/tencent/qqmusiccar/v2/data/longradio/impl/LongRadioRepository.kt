/*
 * Serves long-radio and podcast data. Network calls move onto Dispatchers.IO and then either hand
 * their arguments to request helpers or, in loadFirstClassInfo, build the request here and suspend
 * until its listener replies. Favorite, song and folder calls go through a lazily created
 * IFavLongRadioOrPodcastRepository, and each passes FACTORY_CODE. In loadFirstClassInfo a failed
 * request does not throw: the caller gets a response object whose customCode holds the error code.
 */
package com.tencent.qqmusiccar.v2.data.longradio.impl

import android.os.SystemClock
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.data.longradio.ILongRadioRepository
import com.tencent.qqmusiccar.v2.data.longradio.IFavLongRadioOrPodcastRepository
import com.tencent.qqmusiccar.v2.model.longradio.FavLongAudioRespGson
import com.tencent.qqmusiccar.v2.model.longradio.FilterInfo
import com.tencent.qqmusiccar.v2.model.longradio.GetFstClsInfoRsp
import com.tencent.qqmusiccar.v2.model.longradio.GetSndClsInfoRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCarContentRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioModuleContentRsp
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioRankRsp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener
import com.tencent.qqmusiccommon.network.request.jce.RequestLogHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class LongRadioRepository : ILongRadioRepository {

    companion object {
        /**
         * Passed unchanged as the last argument of every call to favLongRadioOrPodcastRepository.
         */
        private const val FACTORY_CODE = 30
    }

    /**
     * Built on first use by a delegating method. Kotlin's default lazy creates a single instance
     * even if several coroutines reach it at the same time.
     */
    private val favLongRadioOrPodcastRepository: IFavLongRadioOrPodcastRepository by lazy {
        FavLongRadioOrPodcastRepositoryImpl()
    }

    override suspend fun fetchLongRadioHomeData(
        module: String,
        method: String,
        moduleType: Int
    ): LongRadioCarContentRsp = withContext(Dispatchers.IO) {
        longRadioHomeDataCoroutine(module, method, moduleType)
    }

    override suspend fun loadFirstClassInfo(): GetFstClsInfoRsp =
        withContext(Dispatchers.IO) {
            val repository = QQMusicCarCGIRequestRepo
            val module = "music.longRadioCar.LongRadioCarCategoryRelationServer"
            val method = "getFstClsInfo"
            val requestPram = JsonRequest()
            // Bridges the callback API to a suspend result: the coroutine stays suspended until
            // onParsed or onError calls resume.
            suspendCancellableCoroutine { continuation ->
                val requestArgs = ModuleRequestArgs.create()
                    .addItem(
                        ModuleRequestItem.ofMethod(method)
                            .setModule(module)
                            .param(requestPram)
                    )
                    .setConverter(DefaultMRConverter.defaultConverter)
                    .buildRequestForMode(false)
                val requestLogHelper = RequestLogHelper
                // Logs the request start before it is sent, so the success or failure log below
                // can be paired with it.
                requestLogHelper.logRequestStart(requestArgs)
                requestArgs.request(object : ModuleRespItemListener<GetFstClsInfoRsp>() {
                    override fun onParsed(result: GetFstClsInfoRsp) {
                        requestLogHelper.logRequestSuccess(requestArgs, result)
                        // Success is marked with customCode 0, while onError stores the server
                        // error code in the same field, so callers can tell the two outcomes apart
                        // by customCode alone.
                        result.customCode = 0
                        result.customErrorMsg = "success"
                        result.module = module
                        result.method = method
                        // elapsedRealtime counts milliseconds since boot and is not wall-clock
                        // time, so it is only useful for comparing against other elapsedRealtime
                        // readings.
                        result.customTimestamp = SystemClock.elapsedRealtime()
                        MLog.v("QQMusicCarCGIRequestRepo", "$method = $result")
                        MLog.d(
                            "QQMusicCarCGIRequestRepo",
                            "onSuccess module = $module, method = $method, customCode = ${result.customCode}, customErrorMsg = ${result.customErrorMsg}"
                        )
                        // The result is reported before the continuation resumes, so reporting
                        // also happens when the caller has already been cancelled.
                        repository.reportRemoteData(result)
                        // Resuming a continuation that is no longer active is skipped, so a reply
                        // that arrives after cancellation is dropped instead of being delivered.
                        if (continuation.isActive) {
                            continuation.resume(result)
                        }
                    }

                    override fun onError(errCode: Int) {
                        requestLogHelper.logRequestFailed(requestArgs, errCode, "")
                        MLog.i(
                            "QQMusicCarCGIRequestRepo",
                            "onError module = $module, method = $method, errorCode = $errCode"
                        )
                        // Parsing an empty JSON object gives a non-null response with Gson default
                        // field values, so the error path returns the same type as success. It can
                        // carry no payload, only the stamped metadata.
                        val errorResult: GetFstClsInfoRsp = GsonHelper.fromJson("{}", GetFstClsInfoRsp::class.java)
                        errorResult.customCode = errCode
                        errorResult.customErrorMsg = ""
                        errorResult.customTimestamp = SystemClock.elapsedRealtime()
                        errorResult.module = module
                        errorResult.method = method
                        repository.reportRemoteData(errorResult)
                        // The same isActive guard as on success; errors are reported whether or
                        // not anyone is still waiting.
                        if (continuation.isActive) {
                            continuation.resume(errorResult)
                        }
                    }
                })
            }
        }

    /**
     * Passes all six arguments unchanged to requestLongRadioTabDetail on the IO dispatcher.
     */
    override suspend fun loadSecondClassInfo(
        industryId: Int,
        businessId: Int,
        orderId: Int,
        requestType: Int,
        requestCntType: Int,
        filterInfo: FilterInfo
    ): GetSndClsInfoRsp = withContext(Dispatchers.IO) {
        requestLongRadioTabDetail(
            industryId,
            businessId,
            orderId,
            requestType,
            requestCntType,
            filterInfo
        )
    }

    /**
     * Returns the helper's podcast songs, not a separately fetched daily list.
     */
    override suspend fun loadDailySongs(): List<SongInfo>? =
        favLongRadioOrPodcastRepository.loadPodcastSongs(FACTORY_CODE)

    /**
     * Returns the helper's favorite long-radio songs for FACTORY_CODE.
     */
    override suspend fun loadSongList(): List<SongInfo>? =
        favLongRadioOrPodcastRepository.loadFavLongRadioSongs(FACTORY_CODE)

    /**
     * isFav selects between adding and removing, as decided by the helper. A null result comes
     * straight from the helper.
     */
    override suspend fun favoriteSong(
        isFav: Boolean,
        songInfo: SongInfo
    ): FavLongAudioRespGson? =
        favLongRadioOrPodcastRepository.favoriteSong(isFav, songInfo, FACTORY_CODE)

    /**
     * businessId may be null and is handed on as is to fetchLongRadioRankList.
     */
    override suspend fun loadRankInfo(
        industryId: Int,
        businessId: Int?
    ): LongRadioRankRsp = withContext(Dispatchers.IO) {
        fetchLongRadioRankList(industryId, businessId)
    }

    override suspend fun loadModuleContent(moduleType: Int): LongRadioModuleContentRsp =
        withContext(Dispatchers.IO) {
            fetchLongRadioModuleContent(moduleType)
        }

    /**
     * moduleType here is a list of ids, unlike the Int moduleType in fetchLongRadioHomeData.
     */
    override suspend fun loadCarContent(
        module: String,
        method: String,
        moduleType: List<String>
    ): LongRadioCarContentRsp = withContext(Dispatchers.IO) {
        longRadioModuleIdsCoroutine(module, method, moduleType)
    }

    /**
     * Podcast folders from the helper; null passes through unchanged.
     */
    override suspend fun loadFolders(): List<FolderInfo>? =
        favLongRadioOrPodcastRepository.loadPodcastFolders(FACTORY_CODE)

    /**
     * Favorite folders from the helper for FACTORY_CODE.
     */
    override suspend fun loadFolderList(): List<FolderInfo>? =
        favLongRadioOrPodcastRepository.loadFavFolders(FACTORY_CODE)
}
