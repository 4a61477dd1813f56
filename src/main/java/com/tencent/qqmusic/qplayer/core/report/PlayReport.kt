package com.tencent.qqmusic.qplayer.core.report

import com.tencent.qqmusic.openapisdk.androidtest.Generated
import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

@Generated
class PlayReport protected constructor() : BaseReport("", "", false) {
    companion object
}
