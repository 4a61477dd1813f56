/*
 * Gson model for file cache statistics. Each field is bound to the JSON key of the same name, and
 * keys missing from the JSON keep their 0 or empty defaults. Only the two sizes are readable from
 * outside.
 */
package com.tencent.qqmusic.data

import com.google.gson.annotations.SerializedName

class FileCacheInfo {
    @SerializedName("actualFileSize")
    var actualFileSize: Long = 0
        private set

    @SerializedName("localCacheSize")
    var localCacheSize: Long = 0
        private set

    @SerializedName("cdnip")
    private var cdnip: String = ""

    @SerializedName("codeRate")
    private var codeRate: Long = 0

    @SerializedName("hitDownloaded")
    private var hitDownloaded: Int = 0

    @SerializedName("totalDuration")
    private var totalDuration: Long = 0

    @SerializedName("httpAvgSpeedKB")
    private var httpAvgSpeedKB: Long = 0
}
