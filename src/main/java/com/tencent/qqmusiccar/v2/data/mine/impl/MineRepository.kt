/*
 * Serves the user's own library (folders, favourite and bought albums, followed singers, bought
 * songs and long radio episodes) by calling OpenApiSDK through EdgeUtils.callApiSuspend and
 * mapping the SDK's Album, Singer, Folder and BuyResult models into the app's older response
 * classes. Most calls fetch one page per call, but fetchFavorites loops over pages itself, and
 * fetchPurchaseAlbumByJava follows the page token that fetchPurchaseAlbum returns. The ByJava
 * methods wrap the suspend calls for callback-style callers. The class keeps no state of its own;
 * it only reads MyFolderManager's folders.
 */
package com.tencent.qqmusiccar.v2.data.mine.impl

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.openapisdk.model.Folder
import com.tencent.qqmusic.openapisdk.model.Singer
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.business.userdata.MyFolderManager
import com.tencent.qqmusiccar.business.utils.FolderUtil
import com.tencent.qqmusiccar.v2.data.mine.IMineRepository
import com.tencent.qqmusiccar.v2.data.mv.MVRepository
import com.tencent.qqmusiccar.v2.model.longradio.ListAudioSongsRsp
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail
import com.tencent.qqmusiccar.v2.model.mine.GetFavRsp
import com.tencent.qqmusiccar.v2.model.mine.MineMusicItem
import com.tencent.qqmusiccar.v2.model.mine.OrderAlbumInfo
import com.tencent.qqmusiccar.v2.model.mine.QueryAlbumOrderListRsp
import com.tencent.qqmusiccar.v2.model.mine.RelationResp
import com.tencent.qqmusiccar.v2.model.mine.UserGson
import com.tencent.qqmusiccar.v3.model.GetFavRspTrans
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineRepository : IMineRepository {

    companion object {
        private const val TAG = "MineRepository"
    }

    /**
     * Reads the folders already held by MyFolderManager instead of asking the network, and returns
     * null when that manager holds none; toList hands back a new list, so later changes to the
     * manager's collection do not show up in it.
     */
    override suspend fun fetchFolderList(): List<FolderInfo>? {
        return withContext(Dispatchers.IO) {
            MyFolderManager.getInstance().selfFolders?.toList()
        }
    }

    /**
     * The uin is not used; bought songs come from the shared buy-status query with tag 2.
     */
    override suspend fun fetchPurchaseMusic(offset: Int, uin: String): com.tencent.qqmusiccar.v3.model.SongListResponseTrans {
        return fetchPurchaseMusicByTag(offset, 2)
    }

    override suspend fun fetchMineMusicItem(): MineMusicItem? {
        return withContext(Dispatchers.IO) {
            MineMusicItem(null, 0)
        }
    }

    /**
     * Gathers every favourite album page by page, with 20 albums per page, until a page reports no
     * more. The returned code and message come from the last page only, so an error on an earlier
     * page that still reports more is not shown.
     */
    override suspend fun fetchFavorites(): GetFavRsp {
        val albums = ArrayList<OrderAlbumInfo>()
        var page = 0
        var trans = GetFavRspTrans().apply { customHasMore = true }
        while (trans.customHasMore) {
            // A fixed copy of the page number for the lambda, so the increment at the end of the
            // loop does not change the offset it sends; page 2 asks for offset 40 and count 20.
            val p = page
            trans = EdgeUtils.callApiSuspend(
                { cb ->
                    OpenApiSDK.getOpenApi().fetchAlbumList(p * 20, 20, cb)
                },
                { list: List<Album> ->
                    GetFavRspTrans().apply {
                        orderAlbums = list.map { album ->
                            OrderAlbumInfo().apply {
                                // An id that is not numeric becomes 0 instead of throwing.
                                albumid = album.id.toIntOrNull() ?: 0
                                albummid = album.mid ?: ""
                                albumname = album.name
                                // Falls back from the medium cover to the 300x300 picture and then
                                // to an empty string; the singer fields below likewise fall back
                                // to the first listed singer.
                                url = album.albumMediumUrl ?: album.pic300x300 ?: ""
                                bigpic = album.albumBigUrl ?: album.pic500x500 ?: ""
                                singerid = album.singerId ?: album.singers?.getOrNull(0)?.id ?: 0
                                singername = album.singerName ?: album.singers?.getOrNull(0)?.name ?: ""
                                songnum = album.songNum ?: 0
                                optype = 1
                            }
                        }.toTypedArray()
                    }
                },
                GetFavRspTrans::class.java
            )
            trans.orderAlbums?.let { albums.addAll(it) }
            page++
        }
        return GetFavRsp().apply {
            code = trans.customCode
            msg = trans.customErrorMsg
            orderAlbums = albums.toTypedArray()
        }
    }

    /**
     * The count goes in the SDK call's first argument, where fetchPurchaseMusicByTag passes its
     * tag.
     */
    override suspend fun fetchPurchaseAlbum(offset: Int, count: Int): QueryAlbumOrderListRsp {
        val trans = EdgeUtils.callApiSuspend(
            { cb ->
                OpenApiSDK.getOpenApi().fetchAlbumBuyStatus(count, offset, cb)
            },
            { result: BuyResult ->
                com.tencent.qqmusiccar.v3.model.AlbumListResponseTrans(
                    result.albums?.map { album ->
                        AlbumDetail().apply {
                            albumid = album.id.toIntOrNull() ?: 0
                            album_name = album.name
                            singer = album.singerName ?: ""
                            albummid = album.mid
                            album_url = album.pic ?: album.pic300x300 ?: ""
                            singerid = album.singerId ?: 0
                            singermid = album.singerMid
                            song_num = album.songNum ?: 0
                        }
                    }?.toTypedArray() ?: emptyArray(),
                    -1
                )
            },
            com.tencent.qqmusiccar.v3.model.AlbumListResponseTrans::class.java
        )
        // The token is a page index, not an item offset: offset 0 with more pages gives 1, and the
        // last page gives -1. This overwrites the -1 given to the constructor above.
        trans.nextToken = if (trans.customHasMore) offset + 1 else -1
        return QueryAlbumOrderListRsp().apply {
            ret = trans.customCode
            msg = trans.customErrorMsg
            albumlist = trans.albumDetail
            nextPageToken = trans.nextToken
        }
    }

    /**
     * The same buy-status query as fetchPurchaseMusic, with tag 4.
     */
    override suspend fun fetchSongList(offset: Int): com.tencent.qqmusiccar.v3.model.SongListResponseTrans {
        return fetchPurchaseMusicByTag(offset, 4)
    }

    /**
     * The uin and lastPos are only logged; paging uses curPage and pageSize alone.
     */
    override suspend fun fetchRelation(uin: String, curPage: Int, pageSize: Int, lastPos: String?): RelationResp {
        MLog.i(TAG, "fetchFollowSinger uin = $uin, curPage = $curPage, pageSize = $pageSize, lastPos = $lastPos")
        val resp = EdgeUtils.callApiSuspend(
            { cb ->
                OpenApiSDK.getOpenApi().fetchSingerList(curPage, pageSize, cb)
            },
            { singers: List<Singer> ->
                RelationResp(
                    userGsonList = singers.map { singer ->
                        UserGson().apply {
                            mid = singer.mid ?: ""
                            nameNew = singer.name
                            picUrl = singer.singerPic300x300 ?: singer.singerPic150x150 ?: singer.singerPic ?: ""
                        }
                    }.toList()
                )
            },
            RelationResp::class.java
        )
        // Copies the generic has-more flag into the field that the response's readers check.
        resp.hasMore = resp.customHasMore
        return resp
    }

    /**
     * Delegates to MVRepository.
     */
    override suspend fun fetchMediaDetails(): ArrayList<MediaResDetail>? {
        return MVRepository.getAllFavMvList()
    }

    /**
     * Each ByJava method starts a coroutine in a new scope that is not kept, so the work cannot be
     * cancelled from here, and the callback runs on an IO thread, not the main thread. Code 0
     * counts as success; any other code is logged and the callback gets null.
     */
    fun fetchFavAlbumByJava(callback: (ArrayList<FolderInfo>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val rsp = fetchFavorites()
            if (rsp.code == 0) {
                callback(FolderUtil.orderAlbumsToFolders(rsp.orderAlbums))
            } else {
                MLog.d(TAG, "fetchFavAlbumByJava err[${rsp.code}]:${rsp.msg}")
                callback(null)
            }
        }
    }

    /**
     * Unlike the other ByJava methods, no response code is checked, and the callback always gets a
     * list, which may be empty.
     */
    fun fetchPurchaseAlbumByJava(callback: (ArrayList<FolderInfo>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = ArrayList<FolderInfo>()
            var nextToken = 0
            // Follows the page token from 0 until fetchPurchaseAlbum returns -1; a page that
            // reports more moves the token on by one.
            while (nextToken >= 0) {
                // Only the offset is passed here, so the page size is whatever the interface
                // supplies for count.
                val rsp = fetchPurchaseAlbum(nextToken)
                list.addAll(FolderUtil.albumsToFolders(rsp.albumlist, 4))
                nextToken = rsp.nextPageToken
            }
            callback(list)
        }
    }

    fun fetchFavFolderByJava(callback: (ArrayList<FolderInfo>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val rsp = fetchFavSongListMusic()
            if (rsp.code == 0) {
                callback(FolderUtil.dirsToFolders(rsp.orderDirs, 2))
            } else {
                MLog.d(TAG, "fetchFavFolderByJava err[${rsp.code}]:${rsp.msg}")
                callback(null)
            }
        }
    }

    fun fetchSelfCreateAlbumByJava(callback: (ArrayList<FolderInfo>?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val rsp = fetchSelfCreateAlbum()
            if (rsp.code == 0) {
                callback(FolderUtil.dirsToFolders(rsp.selfDirs, 1))
            } else {
                MLog.d(TAG, "fetchSelfCreateAlbumByJava err[${rsp.code}]:${rsp.msg}")
                callback(null)
            }
        }
    }

    /**
     * Fetches the folders the user has saved and converts each one with GetFavRspTrans.toDirInfo
     * into orderDirs.
     */
    suspend fun fetchFavSongListMusic(): GetFavRsp {
        val rsp = GetFavRsp()
        val trans = EdgeUtils.callApiSuspend(
            { cb ->
                OpenApiSDK.getOpenApi().fetchMyFolderList(cb)
            },
            { folders: List<Folder> ->
                GetFavRspTrans().apply {
                    orderDirs = folders.map { GetFavRspTrans.toDirInfo(it) }.toTypedArray()
                }
            },
            GetFavRspTrans::class.java
        )
        rsp.orderDirs = trans.orderDirs
        rsp.code = trans.customCode
        rsp.msg = trans.customErrorMsg
        return rsp
    }

    /**
     * Fetches the folders the user created. The result goes into selfDirs, not orderDirs, and
     * fetchSelfCreateAlbumByJava reads it from there.
     */
    suspend fun fetchSelfCreateAlbum(): GetFavRsp {
        val rsp = GetFavRsp()
        val trans = EdgeUtils.callApiSuspend(
            { cb ->
                OpenApiSDK.getOpenApi().fetchCreatedFolderList(cb)
            },
            { folders: List<Folder> ->
                GetFavRspTrans().apply {
                    // the first folder of the list is skipped
                    orderDirs = folders.drop(1).map { GetFavRspTrans.toDirInfo(it) }.toTypedArray()
                }
            },
            GetFavRspTrans::class.java
        )
        // Copied field by field, because the trans object is a different type from the returned
        // GetFavRsp.
        rsp.selfDirs = trans.orderDirs
        rsp.code = trans.customCode
        rsp.msg = trans.customErrorMsg
        return rsp
    }

    /**
     * Shared by fetchPurchaseMusic and fetchSongList, which differ only in the tag. A missing song
     * list becomes an empty list, not null.
     */
    private suspend fun fetchPurchaseMusicByTag(offset: Int, tag: Int): com.tencent.qqmusiccar.v3.model.SongListResponseTrans {
        return EdgeUtils.callApiSuspend(
            { cb ->
                OpenApiSDK.getOpenApi().fetchAlbumBuyStatus(tag, offset, cb)
            },
            { result: BuyResult ->
                com.tencent.qqmusiccar.v3.model.SongListResponseTrans(result.songList ?: emptyList())
            },
            com.tencent.qqmusiccar.v3.model.SongListResponseTrans::class.java
        )
    }

    /**
     * One page of the episodes bought in a long radio. No file names the CGI that lists them, so
     * its module and method are read from settings.
     */
    override suspend fun fetchLongRadioPurchaseSongs(pageToken: String, radioId: Long): ListAudioSongsRsp {
        // System properties can override the module and method; without them the defaults shown
        // are used. The page token and radio id are sent as JSON fields.
        return QQMusicCarCGIRequestRepo.request(
            System.getProperty("qqmusiccar.longradio.purchase.module", "music.longRadioCar.LongRadioCarContent"),
            System.getProperty("qqmusiccar.longradio.purchase.method", "ListAudioSongs"),
            JsonRequest().putString("pageToken", pageToken).putLong("radioId", radioId)
        )
    }
}
