/*
 * Auth event tied to the live show, carrying its LiveInfoBean.
 */
package com.tencent.qqmusic.edgemv

import com.tencent.qqmusic.edgemv.data.LiveInfoBean

data class LiveEventInfoAuth(
    val liveInfoBean: LiveInfoBean
) : LiveEvent
