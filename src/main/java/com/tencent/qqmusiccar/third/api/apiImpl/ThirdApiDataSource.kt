/*
 * Bridges a third-party data API to the main service held in MainServiceHelper.sService. Each
 * method first checks a bit in SwordSwitches.switches3; if the bit is set and SwordProxy reports
 * the call as supported, the proxy has handled it and the method returns at once, so the rest of
 * the body never runs. Otherwise the method calls the service, which either returns a JSON string
 * decoded by the shared Gson into a bridge list type, or answers later through an
 * IFavResultListener stub. Results reach the caller through QMApiGetDataCallback, as onData with a
 * list and false or as onError with a code and message. loadFolderList, getSongInfoList,
 * playFolderType and the two favourite methods turn thrown errors into code -101, while getLyric,
 * search and setPlayMode let them propagate.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import android.os.RemoteException
import com.google.gson.Gson
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.business.listener.IFavResultListener
import com.tencent.qqmusiccar.service.IMainService
import com.tencent.qqmusiccar.service.MainServiceHelper
import com.tencent.qqmusiccar.service.bridgedata.BaseBridgeInfo
import com.tencent.qqmusiccar.service.bridgedata.BridgeFolderInfoList
import com.tencent.qqmusiccar.service.bridgedata.BridgeSingerInfoList
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import com.tencent.qqmusiccar.service.bridgedata.SuccessBridgeInfoList
import com.tencent.qqmusiccommon.appconfig.QQMusicDataConfig

object ThirdApiDataSource {
    private const val TAG = "ThirdApiDataSource"

    /**
     * One Gson instance, shared by every JSON decode in this object.
     */
    private val gson = Gson()

    /**
     * Fetches one page of folders of the given type from the service as JSON and decodes it as
     * BridgeFolderInfoList; on success the callback gets folderInfoList, otherwise the bridge's
     * own code and message.
     */
    private fun loadFolderList(callback: QMApiGetDataCallback<Data.FolderInfo>, page: Int, type: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(callback, page, type),
                this,
                24097
            )
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // Any throwable, such as an exception from the service call or from malformed JSON, is
        // logged and reported as onError(-101).
        try {
            val folderInfoList = gson.fromJson(
                MainServiceHelper.sService.getFolderList(page, type),
                BridgeFolderInfoList::class.java
            )
            MLog.i(TAG, "getFolderList code = " + folderInfoList.code + ", message = " + folderInfoList.message)
            // Success is decided by the bridge object's isSuccess, so a well-formed reply carrying
            // an error code still reaches onError with that code rather than -101.
            if (folderInfoList.isSuccess()) {
                callback.onData(folderInfoList.folderInfoList, false)
            } else {
                callback.onError(folderInfoList.code, folderInfoList.message)
            }
        } catch (th: Throwable) {
            MLog.e(TAG, "getAi error t = " + th.message)
            callback.onError(-101, "parse json error")
        }
    }

    /**
     * Adds songs to favourites when isFav is true and removes them when it is false. The outcome
     * arrives through resultCallback, so the callback is invoked from the listener methods, except
     * when the service is null (code 11) or the call throws (code -101).
     */
    fun addOrRemoveFavourite(
        midList: List<String>,
        isFav: Boolean,
        callback: QMApiGetDataCallback<Boolean>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 5 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(midList, isFav, callback), this, 24102)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // The Stub lets the service call back across the binder. It captures isFav for logging and
        // callback for delivery, so each call creates its own listener.
        val resultCallback: IFavResultListener.Stub = object : IFavResultListener.Stub() {
            override fun onSuccess(result: BooleanArray?) {
                val callbackSwitches = SwordSwitches.switches3
                if (callbackSwitches != null && (callbackSwitches[213].toInt() and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(result, this, 24105)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                // A null array counts as an error with code -100, not as an empty success.
                if (result == null) {
                    MLog.e(TAG, "addOrRemoveFavourite isFav: " + isFav + ", onSuccess but result is null!")
                    callback.onError(-100, "null data")
                    return
                }
                // Each element of the BooleanArray becomes one list element, in array order.
                callback.onData(result.toList(), false)
            }

            override fun onFailure(errorCode: Int, message: String?) {
                val callbackSwitches = SwordSwitches.switches3
                if (callbackSwitches != null && (callbackSwitches[213].toInt() shr 1 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, message), this, 24106)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                MLog.i(TAG, "addOrRemoveFavourite isFav: " + isFav + ", onFailure " + errorCode + ", " + message)
                callback.onError(errorCode, message)
            }
        }
        try {
            // Checked before dispatch, so a missing service yields code 11 instead of an exception
            // that the catch below would map to -101.
            if (MainServiceHelper.sService == null) {
                callback.onError(11, "main service is not ready!")
                return
            }
            if (isFav) {
                MainServiceHelper.sService.addToFavourite(midList, resultCallback)
            } else {
                MainServiceHelper.sService.removeFromFavourite(midList, resultCallback)
            }
        } catch (th: Throwable) {
            MLog.e(TAG, "addOrRemoveFavourite isFav: " + isFav + ", error t = " + th.message)
            callback.onError(-101, "parse json error")
        }
    }

    /**
     * Falls back to buildKey(201, 1), which traces to the string "201|1", unless the proxy
     * supplies the string itself.
     */
    val mainFolderId: String
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[211].toInt() shr 6 and 1) > 0) {
                val swordProxyResult = SwordProxy.proxyOneArg(null, this, 24095)
                if (swordProxyResult.isSupported) {
                    return swordProxyResult.result as String
                }
            }
            return buildKey(201, 1)
        }

    /**
     * Type 0 returns the fixed root menu built here. Types 1, 2, 3, 5 and 6 are fetched through
     * loadFolderList, and any other type gets error 200. The id argument is only written to the
     * log.
     */
    fun getFolderList(
        id: String?,
        type: Int,
        page: Int,
        callback: QMApiGetDataCallback<Data.FolderInfo>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[211].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(id, type, page, callback),
                this,
                24096
            ).isSupported
        ) {
            return
        }
        // shownPage is clamped to at least 0 and used only in the log message; loadFolderList
        // receives page unchanged.
        var shownPage = page
        if (page < 0) {
            shownPage = 0
        }
        MLog.i(TAG, "getFolderList,id:" + id + ",type:" + type + ",page:" + shownPage)
        if (type != 0) {
            if (type == 1 || type == 2 || type == 3 || type == 5 || type == 6) {
                loadFolderList(callback, page, type)
                return
            } else {
                callback.onError(200, "invalid id or invalid type")
                return
            }
        }
        // Builds the root menu in a fixed order: four entries always, plus five more when
        // QQMusicConfig.isQQMusicAvailable() is true, so the callback receives 4 or 9 items.
        val arrayList: ArrayList<Data.FolderInfo> = ArrayList<Data.FolderInfo>(3)
        val folderInfo: Data.FolderInfo = Data.FolderInfo()
        // Types 2, 3 and 1 in this menu, like 5 and 6 further down, are among the types
        // getFolderList passes to loadFolderList, so these entries can be opened by calling
        // getFolderList again with their type.
        folderInfo.setType(2)
        folderInfo.setMainTitle("排行榜")
        folderInfo.setSongFolder(false)
        arrayList.add(folderInfo)
        val folderInfo2: Data.FolderInfo = Data.FolderInfo()
        folderInfo2.setType(3)
        folderInfo2.setMainTitle("推荐歌单")
        folderInfo2.setSongFolder(false)
        arrayList.add(folderInfo2)
        val folderInfo3: Data.FolderInfo = Data.FolderInfo()
        // Types 100, 202, 104 and 108 are outside the types getFolderList fetches, and every entry
        // using them has songFolder set to true.
        folderInfo3.setType(100)
        folderInfo3.setMainTitle("本地歌曲")
        folderInfo3.setSongFolder(true)
        arrayList.add(folderInfo3)
        val folderInfo4: Data.FolderInfo = Data.FolderInfo()
        folderInfo4.setType(1)
        folderInfo4.setMainTitle("我的歌单")
        folderInfo4.setSongFolder(false)
        arrayList.add(folderInfo4)
        if (QQMusicConfig.isQQMusicAvailable()) {
            val folderInfo5: Data.FolderInfo = Data.FolderInfo()
            folderInfo5.setType(5)
            folderInfo5.setMainTitle("我收藏的歌单")
            folderInfo5.setSongFolder(false)
            arrayList.add(folderInfo5)
            val folderInfo6: Data.FolderInfo = Data.FolderInfo()
            folderInfo6.setType(202)
            folderInfo6.setMainTitle("最近播放")
            folderInfo6.setSongFolder(true)
            arrayList.add(folderInfo6)
            val folderInfo7: Data.FolderInfo = Data.FolderInfo()
            folderInfo7.setType(104)
            // Unlike the other entries, this title is read from QQMusicDataConfig.label instead of
            // a fixed string.
            folderInfo7.setMainTitle(QQMusicDataConfig.label)
            folderInfo7.setSongFolder(true)
            arrayList.add(folderInfo7)
            val folderInfo8: Data.FolderInfo = Data.FolderInfo()
            // This is the only menu entry given an id; buildKey(202, 0) produces "202|0".
            folderInfo8.setId(buildKey(202L, 0))
            folderInfo8.setType(108)
            folderInfo8.setMainTitle("每日30首")
            folderInfo8.setSongFolder(true)
            arrayList.add(folderInfo8)
            val folderInfo9: Data.FolderInfo = Data.FolderInfo()
            folderInfo9.setType(6)
            folderInfo9.setMainTitle("ai歌单")
            folderInfo9.setSongFolder(false)
            arrayList.add(folderInfo9)
        }
        callback.onData(arrayList, false)
    }

    @Throws(RemoteException::class)
    fun getLyric(
        songId: Long,
        callback: QMApiGetDataCallback<String>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 2 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songId, callback), this, 24099)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        callback.onData(
            listOf(
                MainServiceHelper.sService.getLyric(songId)
            ), false
        )
    }

    /**
     * Decodes one page of songs for the folder named by folderIdString and folderType. The service
     * method takes its arguments in a different order: page, then type, then id.
     */
    fun getSongInfoList(
        folderIdString: String,
        folderType: Int,
        page: Int,
        callback: QMApiGetDataCallback<Data.Song>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 1 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(folderIdString, folderType, page, callback), this, 24098)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        try {
            val songInfoList = gson.fromJson(
                MainServiceHelper.sService.getSongInfoList(page, folderType, folderIdString),
                BridgeSongInfoList::class.java
            )
            MLog.i(TAG, "getSongInfoList code = " + songInfoList.code + ", message = " + songInfoList.message + ", size = " + songInfoList.songInfoList.size)
            if (songInfoList.isSuccess()) {
                callback.onData(songInfoList.songInfoList, false)
            } else {
                callback.onError(songInfoList.code, songInfoList.message)
            }
        } catch (th: Throwable) {
            MLog.e(TAG, "getAi error t = " + th.message)
            callback.onError(-101, "parse json error")
        }
    }

    /**
     * Asks the service which of the songs in midList are favourites, and the answer arrives as a
     * BooleanArray through resultCallback. extraMidList goes only to the proxy and is never passed
     * to the service.
     */
    fun isFavouriteMid(
        midList: List<String>,
        extraMidList: List<String>?,
        callback: QMApiGetDataCallback<Boolean>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 4 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(midList, extraMidList, callback), this, 24101)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // The same listener shape as in addOrRemoveFavourite, with its own proxy bits and ids. A
        // null array maps to -100 and a failure passes the service's code through.
        val resultCallback: IFavResultListener.Stub = object : IFavResultListener.Stub() {
            override fun onSuccess(result: BooleanArray?) {
                val callbackSwitches = SwordSwitches.switches3
                if (callbackSwitches != null && (callbackSwitches[233].toInt() shr 2 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyOneArg(result, this, 24267)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                if (result == null) {
                    MLog.e(TAG, "isFavouriteMid isFav, onSuccess but result is null!")
                    callback.onError(-100, "null data")
                    return
                }
                callback.onData(result.toList(), false)
            }

            override fun onFailure(errorCode: Int, message: String?) {
                val callbackSwitches = SwordSwitches.switches3
                if (callbackSwitches != null && (callbackSwitches[233].toInt() shr 3 and 1) > 0) {
                    val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(errorCode, message), this, 24268)
                    if (swordProxyResult.isSupported) {
                        return
                    }
                }
                MLog.i(TAG, "isFavouriteMid isFav, onFailure " + errorCode + ", " + message)
                callback.onError(errorCode, message)
            }
        }
        try {
            if (MainServiceHelper.sService == null) {
                callback.onError(11, "main service is not ready!")
                return
            }
            MainServiceHelper.sService.isFavouriteMid(midList, resultCallback)
        } catch (th: Throwable) {
            MLog.e(TAG, "isFavouriteMid, error t = " + th.message)
            callback.onError(-101, "parse json error")
        }
    }

    /**
     * Starts playback of a folder from index. A successful reply carries no data, so onData
     * receives an empty list.
     */
    fun playFolderType(
        folderId: String,
        folderType: Int,
        index: Int,
        callback: QMApiGetDataCallback<Any>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 6 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(folderId, folderType, index, callback), this, 24103)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        try {
            // The reply is decoded as SuccessBridgeInfoList but held as BaseBridgeInfo, since only
            // code, message and isSuccess are read from it.
            val baseBridgeInfo: BaseBridgeInfo = gson.fromJson(
                MainServiceHelper.sService.playFolderType(folderId, folderType, index),
                SuccessBridgeInfoList::class.java
            )
            if (baseBridgeInfo.isSuccess()) {
                callback.onData(emptyList(), false)
            } else {
                callback.onError(baseBridgeInfo.code, baseBridgeInfo.message)
            }
        } catch (th: Throwable) {
            MLog.e(TAG, "playFolderType, error t = " + th.message)
            callback.onError(-101, "parse json error")
        }
    }

    /**
     * searchType selects how the reply is decoded: 0 as songs, 1 as singers, and 2 or 3 as
     * folders. Any other value gets error 4 without calling the service. No errors are caught, so
     * decoding and remote failures propagate to the caller.
     */
    @Throws(RemoteException::class)
    fun search(
        keyword: String,
        searchType: Int,
        callback: QMApiGetDataCallback<Any>
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 3 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(keyword, searchType, callback), this, 24100)
            if (swordProxyResult.isSupported) {
                return
            }
        }
        // In the nested checks, a searchType of 1 skips the inner block and falls through to the
        // singer decode below it.
        if (searchType != 0) {
            if (searchType != 1) {
                if (searchType == 2 || searchType == 3) {
                    val folderInfoList = gson.fromJson(
                        MainServiceHelper.sService.search(keyword, searchType),
                        BridgeFolderInfoList::class.java
                    )
                    if (folderInfoList.isSuccess()) {
                        callback.onData(folderInfoList.folderInfoList, false)
                        return
                    } else {
                        callback.onError(folderInfoList.code, folderInfoList.message)
                        return
                    }
                } else {
                    callback.onError(4, "not support search type $searchType")
                    return
                }
            }
            val singerInfoList = gson.fromJson(
                MainServiceHelper.sService.search(keyword, searchType),
                BridgeSingerInfoList::class.java
            )
            if (singerInfoList.isSuccess()) {
                callback.onData(singerInfoList.singerInfoList, false)
            } else {
                callback.onError(singerInfoList.code, singerInfoList.message)
            }
        } else {
            val songInfoList = gson.fromJson(
                MainServiceHelper.sService.search(keyword, searchType),
                BridgeSongInfoList::class.java
            )
            if (songInfoList.isSuccess()) {
                callback.onData(songInfoList.songInfoList, false)
            } else {
                callback.onError(songInfoList.code, songInfoList.message)
            }
        }
    }

    /**
     * Returns the service's result code for the requested play mode. When the service is null it
     * returns 11, the same code the callback methods report for a missing service; when the proxy
     * handles the call, its result is returned instead.
     */
    @Throws(RemoteException::class)
    fun setPlayMode(playMode: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[212].toInt() shr 7 and 1) > 0) {
            val swordProxyResult = SwordProxy.proxyOneArg(playMode, this, 24104)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        val service: IMainService? = MainServiceHelper.sService
        if (service == null) {
            return 11
        }
        return service.setPlayModeWithRet(playMode)
    }
}
