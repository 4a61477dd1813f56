package com.tencent.qqmusicplayerprocess.audio.playermanager

/**
 * A song file's download url with the e-key that decrypts it; the backup urls and request headers
 * are null when the answer gave none.
 */
class AudioDownloadUrlInfo(
    val url: String,
    val backupUrls: List<String>?,
    val headers: Map<String, String>?,
    val eKey: String?
) {
    override fun toString(): String = "AudioDownloadUrlInfo{url=$url, backupUrls=$backupUrls, headers=$headers, eKey=$eKey}"
}
