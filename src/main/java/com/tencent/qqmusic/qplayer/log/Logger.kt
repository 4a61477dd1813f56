package com.tencent.qqmusic.qplayer.log

import com.tencent.qqmusic.openapisdk.androidtest.Generated

@Generated
interface Logger {
}
