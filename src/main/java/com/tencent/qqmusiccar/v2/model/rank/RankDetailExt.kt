/*
 * Converts rank-list detail responses into FolderInfo objects. A private helper turns the rank's
 * update-time string into a timestamp. RankDetailRespGson.toFolderInfo unwraps its rankDetail and
 * hands it to RankListDetailGson.toFolderInfo. That function fills a new FolderInfo field by field
 * and calls getUpdateTimestamp to get createTs. Each function first checks its own SwordSwitches
 * bit and may return a SwordProxy result instead.
 */
package com.tencent.qqmusiccar.v2.model.rank

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.TimeUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.Util4Common

private fun getUpdateTimestamp(str: String, type: Int): Long {
    // When the switch bit is set, a hotfix patch may supply the result instead.
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[1394].toInt() shr 4 and 1) > 0) {
        // Top-level functions have no instance, so null fills the instance slot and both arguments
        // travel in the array.
        val swordProxyResult =
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, type), null, 22357)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as Long
        }
    }
    // Every parse failure, whether a null date or a thrown exception (which is logged), ends at
    // the 0L fallback, so callers get 0 rather than an error.
    try {
        // Update type 2 carries a time of day as well as the date.
        if (type == 2) {
            val date = Util4Common.parseDate(str, "yyyy-MM-dd\tHH:mm")
            if (date != null) {
                return TimeUtils.toTimestamp(date)
            }
        } else {
            val date = Util4Common.parseDate(str, "yyyy-MM-dd")
            if (date != null) {
                return TimeUtils.toTimestamp(date)
            }
        }
    } catch (e: Exception) {
        MLog.e("RankDetail", "getUpdateTimestamp exception.", e)
    }
    return 0L
}

fun RankListDetailGson.toFolderInfo(): FolderInfo {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[1394].toInt() shr 5 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyOneArg(this, null, 22358)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as FolderInfo
        }
    }
    return FolderInfo().apply {
        id = rankId.toLong()
        dissId = rankId.toLong()
        folderType = -4
        songType = totalNum
        album = headerCoverUrl
        dissName = titleShare
        coverUrl = title
        // The qualified this@toFolderInfo reads updateTime from the rank detail receiver. Inside
        // apply, a bare name would first resolve against the FolderInfo being built, if it had a
        // member of that name.
        createTs = getUpdateTimestamp(this@toFolderInfo.updateTime, updateType)
    }
}

fun RankDetailRespGson.toFolderInfo(): FolderInfo {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[1394].toInt() shr 6 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyOneArg(this, null, 22359)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as FolderInfo
        }
    }
    // A null rankDetail yields a blank FolderInfo() rather than null.
    return rankDetail?.toFolderInfo() ?: FolderInfo()
}
