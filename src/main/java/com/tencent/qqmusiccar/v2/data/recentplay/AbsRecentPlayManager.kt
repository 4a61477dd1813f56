/*
 * Keeps an in-memory map of one type's recently played folders, keyed by
 * RecentPlayUtil.buildRecentKey and loaded from RecentPlayFolderTable. Subclasses supply
 * recentPlayType, which is stamped onto each folder before it is written. Writes go to the
 * database first and then call refreshRecentPlayMap(true), which reloads the map in a background
 * job, so a read right after a write may still see the old map. Readers lock folderMap and copy
 * its values. They drop folders owned by another uin, and ownerless folders while logged in,
 * before searching, sorting or returning.
 */
package com.tencent.qqmusiccar.v2.data.recentplay

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.RecentPlayFolderTable
import com.tencent.qqmusiccommon.util.JobDispatcher
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

abstract class AbsRecentPlayManager{
    private val logTag = "RecentPlayManager # $recentPlayType"

    abstract val recentPlayType: Int

    /**
     * Also the monitor that the reads and the background reload synchronize on.
     */
    private val folderMap: ConcurrentHashMap<String, FolderInfo> = ConcurrentHashMap()

    /**
     * Becomes true only at the end of a background reload. Until then getFolderMap schedules a
     * reload on every call, and remove and update skip their membership check.
     */
    private var isRecentPlayMapInit = false

    open fun removeRecentPlayFolder(info: FolderInfo?) {
        info?.folderType = recentPlayType
        // Before the first load the key check cannot be relied on, so the delete goes ahead
        // anyway. After loading, only folders present in the map are deleted.
        if (!isRecentPlayMapInit || getFolderMap().containsKey(RecentPlayUtil.buildRecentKey(info))) {
            deleteRecentPlayFolder(info)
            refreshRecentPlayMap(true)
        }
    }

    /**
     * 更新已存在的记录并刷新
     */
    fun updateFolder(info: FolderInfo?) {
        info?.folderType = recentPlayType
        // A null info is ignored. Otherwise the row is written only if the map is still unloaded
        // or already holds its key.
        if (info != null && (!isRecentPlayMapInit || getFolderMap().containsKey(RecentPlayUtil.buildRecentKey(info)))) {
            val db = MusicDatabase.getInstance()
            RecentPlayFolderTable.updateRecentPlayFolder(db, info)
            refreshRecentPlayMap(true)
        }
    }

    /**
     * 清空内存缓存并从数据库重新加载
     */
    fun clearRecentPlayFolders() {
        // Emptying first means readers see an empty map until the background reload finishes.
        getFolderMap().clear()
        refreshRecentPlayMap(true)
    }

    open fun deleteRecentPlayFolder(info: FolderInfo?){
        if (info == null) {
            return
        }
        // The table API takes a list, so the single folder is wrapped.
        val folders: MutableList<FolderInfo> = ArrayList()
        folders.add(info)
        val db = MusicDatabase.getInstance()
        RecentPlayFolderTable.deleteRecentPlayFolders(db, folders)
        // The entry is removed at once, so readers do not see it while the refresh is pending.
        getFolderMap().remove(RecentPlayUtil.buildRecentKey(info))
        RecentPlayFolderTable.notifyRecentDataChange(2)
    }

    /**
     * Filters in place and returns the same list instance. Example while logged in as "123":
     * ownerKey "456" is dropped, a null ownerKey is dropped, and ownerKey "123" with songNum 0 is
     * dropped. songNum -2 is kept here, unlike in getRecentPlayList.
     */
    open fun filterValidFolders(folderList: ArrayList<FolderInfo>): ArrayList<FolderInfo> {
        val deletedFolderList = ArrayList<FolderInfo>()
        for (folderInfo in folderList) {
            if (folderInfo.ownerKey == null && UserHelper.isLoggedIn()) {
                deletedFolderList.add(folderInfo)
            } else if (folderInfo.ownerKey != null && folderInfo.ownerKey != UserHelper.getUin()) {
                deletedFolderList.add(folderInfo)
            } else if (folderInfo.songNum == 0) {
                deletedFolderList.add(folderInfo)
            }
        }
        if (!deletedFolderList.isEmpty()) {
            folderList.removeAll(deletedFolderList)
        }
        return folderList
    }

    /**
     * 根据 dissId 获取文件夹
     */
    fun getFolderByDissId(dissId: Long): FolderInfo? {
        synchronized(folderMap) {
            var list = ArrayList<FolderInfo>()
            val values = getFolderMap().values
            list.addAll(values.toList())
            val deletedFolderList = ArrayList<FolderInfo>()
            for (folderInfo in list) {
                if (folderInfo.ownerKey == null && UserHelper.isLoggedIn()) {
                    deletedFolderList.add(folderInfo)
                } else if (folderInfo.ownerKey != null && folderInfo.ownerKey != UserHelper.getUin() || folderInfo.songNum == -2) {
                    deletedFolderList.add(folderInfo)
                }
            }
            if (!deletedFolderList.isEmpty()) {
                list.removeAll(deletedFolderList)
            }
            for (folderInfo in list) {
                if (folderInfo.dissId == dissId) {
                    return folderInfo
                }
            }
        }
        // On a cache miss the database is queried outside the lock. The same ownership and -2
        // rules apply, and a valid row is cached for later calls.
        val db = MusicDatabase.getInstance()
        val info = RecentPlayFolderTable.getRecentPlayFolderFromDissId(db, dissId, recentPlayType)
        if (info != null) {
            if (info.ownerKey == null && UserHelper.isLoggedIn()) {
                return null
            }
            if (info.ownerKey != null && info.ownerKey != UserHelper.getUin()) {
                return null
            }
            if (info.songNum == -2) {
                return null
            }
            val key = RecentPlayUtil.buildRecentKey(info)
            if (key != null) {
                folderMap[key] = info
            }
        }
        return info
    }

    /**
     * 获取过滤并排序后的列表，最多200条
     */
    fun getRecentPlayList(): ArrayList<FolderInfo> {
        var list = ArrayList<FolderInfo>()
        synchronized(folderMap) {
            list = ArrayList()
            val values = getFolderMap().values
            list.addAll(values.toList())
            val deletedFolderList = ArrayList<FolderInfo>()
            for (folderInfo in list) {
                if (folderInfo.ownerKey == null && UserHelper.isLoggedIn()) {
                    deletedFolderList.add(folderInfo)
                } else if (folderInfo.ownerKey != null && folderInfo.ownerKey != UserHelper.getUin() || folderInfo.songNum == -2) {
                    deletedFolderList.add(folderInfo)
                }
            }
            if (!deletedFolderList.isEmpty()) {
                list.removeAll(deletedFolderList)
            }
            if (list.size > 0) {
                try {
                    // If the comparator throws, the exception is logged and the filtered list is
                    // returned unsorted.
                    Collections.sort(list, SimpleRecentPlayListManager.FolderComparator())
                } catch (e: Exception) {
                    MLog.e(logTag, e)
                }
            }
            // The cap is applied after sorting, so with 250 folders the first 200 are copied into
            // a new list rather than returned as a view.
            list = if (list.size > 200) {
                ArrayList(list.subList(0, 200))
            } else {
                MLog.i(logTag, "[getRecentPlayList] folderList size: ${list.size}")
                list
            }
        }
        return list
    }

    /**
     * When unloaded this only schedules a background load and returns at once, so an early caller
     * can get an empty map.
     */
    fun getFolderMap(): ConcurrentHashMap<String, FolderInfo> {
        if (!isRecentPlayMapInit) {
            refreshRecentPlayMap(false)
        }

        return folderMap

    }

    open fun getAllFolders(): ArrayList<FolderInfo> {
        var filterValidFolders = arrayListOf<FolderInfo>()
        synchronized(folderMap) {
            val folderList = ArrayList<FolderInfo>()
            val values = getFolderMap().values
            folderList.addAll(values.toList())
            // filterValidFolders drops songNum 0 but keeps -2, so these rules differ from
            // getRecentPlayList.
            filterValidFolders = filterValidFolders(folderList)

        }
        return filterValidFolders
    }

    /**
     * 刷新folderMap
     */
    fun refreshRecentPlayMap(userDataChanged: Boolean) {
        JobDispatcher.doOnBackground {
            synchronized(folderMap) {
                // An existing map is kept unless it is empty or a reload is forced.
                if (folderMap.isEmpty() || userDataChanged) {
                    folderMap.clear()
                    val db = MusicDatabase.getInstance()
                    val folders = RecentPlayFolderTable.getRecentPlayFolders(db, recentPlayType)
                    if (folders != null) {
                        // Because the map was just cleared, this is normally 0, so the notify
                        // below fires whenever the reload stores at least one keyed folder.
                        val previousSize = folderMap.size
                        MLog.d(logTag, "in the initRecentDB=${folders.size}, original: $previousSize")
                        for (info in folders) {
                            val key = RecentPlayUtil.buildRecentKey(info)
                            if (key != null) {
                                folderMap[key] = info
                            }
                        }
                        if (previousSize != folderMap.size) {
                            RecentPlayFolderTable.notifyRecentDataChange(1)
                        }
                    }
                }
                MLog.i(logTag, "[initRecentDB] mIsRecentPlayMapInit: $isRecentPlayMapInit, folderList: ${folderMap.size}")
                // Set even when the table returned null, so a failed load still counts as
                // initialized.
                isRecentPlayMapInit = true
            }
        }
    }

    /**
     * 保存或更新记录并刷新
     */
    fun saveOrUpdateFolder(info: FolderInfo) {
        // Unlike updateFolder there is no membership check, so new folders are inserted too.
        info.folderType = recentPlayType
        val db = MusicDatabase.getInstance()
        RecentPlayFolderTable.saveOrUpdateRecentPlayFolder(db, info)
        refreshRecentPlayMap(true)
    }

}
