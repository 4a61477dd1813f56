/*
 * Gson target with one private count read from the JSON key "number", left at 0 when the key is
 * absent.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.util.NotProguard

@NotProguard
class RecentPlayCountGetResponse {

    //用户总点播次数
    @SerializedName("number")
    private val count = 0
}
