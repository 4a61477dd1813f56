package com.tencent.qqmusiccar.v2.data.recentplay.impl

/**
 * One recently played item sent to the cloud: the item [id] and [type] (2 song, 12 long audio,
 * ...), its [syncState] (1 added, 2 changed, -2 deleted), the last play time [lastTime] (ms, turned
 * into seconds before sending) and the play count [listenCnt]. A song carries its album as the
 * auxiliary id.
 */
class RecentPlayInfoRequest(
    val id: String,
    val type: Int,
    val syncState: Int,
    var lastTime: Long,
    val listenCnt: Int,
    val radioType: Int = 0,
    val albumId: String = ""
) {
    /** Extra key/value pairs, e.g. "vip" = "1" for VIP songs. */
    var auxillaryDict: Map<String, String>? = null

    /** Auxiliary id sent with the item: the album of a song. */
    val auxillaryID: String
        get() = albumId

    override fun toString(): String {
        return "RecentPlayInfoRequest(id=$id, type=$type, syncState=$syncState, lastTime=$lastTime, " +
                "listenCnt=$listenCnt, radioType=$radioType, auxillaryID=$auxillaryID, dict=$auxillaryDict)"
    }
}
