/*
 * Describes what another client platform is playing, and platformString turns plat into a display
 * label.
 */
package com.tencent.qqmusic.openapisdk.model

/**
 * 其他端在听列表
 */
data class OtherPlatListeningList(
    val plat: PlatFrom = PlatFrom.DEFAULT, // 端上信息, 请用 platformString
    val updateTimestampSec: Long = 0L, // 端上数据更新时间戳(秒)
    val listeningSong: SongInfo? = null, // 端上正在播放的歌曲信息
    val suggestShowText: String = "", // 端上的建议展示文案
    val playList: List<SongInfo>? = null, // 端上正在播放的歌单信息
    val keepSec: Int = -1, // 保持时长(秒)
) {
    // openapi直出字符串
    val platformString: String
        get() = when (plat) {
            // This when has no else branch, so it must cover every PlatFrom value; adding a
            // PlatFrom value needs a new branch here.
            PlatFrom.DEFAULT -> "QQ音乐"
            PlatFrom.PC -> "PC"
            PlatFrom.ANDROID -> "Android"
            PlatFrom.IOS -> "iOS"
            PlatFrom.MAC -> "Mac"
            PlatFrom.CAR -> "Car"
            PlatFrom.IPAD -> "iPad"
        }
}
