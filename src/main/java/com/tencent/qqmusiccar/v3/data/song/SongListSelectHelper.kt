/*
 * Holds the current selection of songs, folders, generic items, an index and media resources, plus
 * a selected-count LiveData, in one process-wide object so one screen can store picks and another
 * can read them. Every property accessor first tests one bit of SwordSwitches.switches3. When that
 * bit is set and SwordProxy reports the call as supported, a getter returns the proxy's result and
 * a setter drops the assignment. Otherwise the plain backing field is read or written.
 * clearSelection resets the stored values through these same setters.
 */
package com.tencent.qqmusiccar.v3.data.song

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 编辑工具, 用于缓存临时选中结果
 */
object SongListSelectHelper {
    // 选中的歌曲
    var selectedSongs: List<SongInfo> = ArrayList()
        get() {
            // A null switch array, like a clear bit, means the stored field is returned unchanged.
            val switches3 = SwordSwitches.switches3
            // This tests bit 7 of entry 1029. The other accessors each test their own bit of entry
            // 1029 or 1030.
            if (switches3 != null && (switches3[1029].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30640)
                if (result.isSupported) {
                    // Because of generic erasure, this cast checks only that the result is a List
                    // and does not verify its element types.
                    return result.result as List<SongInfo>
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            // Because && short-circuits, the proxy is called only when the bit is set, and when it
            // reports supported the new value is never stored.
            if (switches3 != null && (switches3[1030].toInt() and 1) > 0 && SwordProxy.proxyOneArg(value, this, 30641).isSupported) {
                return
            }
            // The caller's list reference is stored as given without copying, so later changes the
            // caller makes to it show through here.
            field = value
        }

    // 选中的文件夹信息
    var selectedFolders: List<FolderInfo> = ArrayList()
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 1 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30642)
                if (result.isSupported) {
                    return result.result as List<FolderInfo>
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 30643).isSupported) {
                return
            }
            field = value
        }

    // 选中的条目
    var selectedObjects: List<Any?>? = null
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30646)
                if (result.isSupported) {
                    return result.result as List<Any?>?
                }
            }
            // Unlike the other lists, this one can be null, which is also its starting and cleared
            // value, so readers must handle null.
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 30647).isSupported) {
                return
            }
            field = value
        }

    // 选中的条目下标, 未选中时为 -1
    var selectedIndex: Int = -1
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1029].toInt() shr 5 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30638)
                if (result.isSupported) {
                    // The proxy result must be a boxed Int for this cast to succeed.
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1029].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 30639).isSupported) {
                return
            }
            field = value
        }

    // 已选择的媒体素材
    var selectedMediaRes: List<MediaResDetail> = ArrayList()
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30644)
                if (result.isSupported) {
                    return result.result as List<MediaResDetail>
                }
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 30645).isSupported) {
                return
            }
            field = value
        }

    // 选中数量
    val selectedCount: MutableLiveData<Long> = MutableLiveData<Long>(0L)
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1030].toInt() shr 7 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 30648)
                if (result.isSupported) {
                    // This swaps in a different LiveData instance, so observers attached to the
                    // backing field do not see values posted to the returned one.
                    return result.result as MutableLiveData<Long>
                }
            }
            // The same LiveData instance, starting at 0, is returned on each call, so observers
            // registered once keep receiving updates.
            return field
        }

    /**
     * Forgets every stored selection (used when a batch edit opens, so it starts with nothing
     * selected). selectedCount is left to the page that observes it.
     */
    fun clearSelection() {
        // Each reset assigns a fresh empty list rather than clearing the old one, so lists already
        // handed to readers keep their contents. A set setter bit can leave the old value in
        // place.
        selectedSongs = ArrayList()
        selectedFolders = ArrayList()
        selectedObjects = null
        selectedMediaRes = ArrayList()
        selectedIndex = -1
    }
}
