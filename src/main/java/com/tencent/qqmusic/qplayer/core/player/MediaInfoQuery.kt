package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.openapisdk.androidtest.Generated

@Generated
object MediaInfoQuery
