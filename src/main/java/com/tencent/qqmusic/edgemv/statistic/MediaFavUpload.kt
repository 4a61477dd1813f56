/*
 * Builds a likefollow/event_miniplayerlike report for an MV collect operation, filling its values
 * map at construction time.
 */
package com.tencent.qqmusic.edgemv.statistic

import com.tencent.qqmusic.edgemv.impl.OperateMediaCollectCmd
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

/**
 * 操作视频收藏上报
 */
internal class MediaFavUpload(
    private val contentId: String?,
    operate: OperateMediaCollectCmd
) : BaseReport("likefollow",
    "event_miniplayerlike",
    true) {

    init {
        values.apply {
            // UN_COLLECT is sent as 1 and every other operation as 2. A null contentId becomes an
            // empty string.
            put("action_type", (if (operate != OperateMediaCollectCmd.UN_COLLECT) 2 else 1).toString())
            put("content_type", "mv")
            put("content_id", contentId ?: "")
        }
    }

}
