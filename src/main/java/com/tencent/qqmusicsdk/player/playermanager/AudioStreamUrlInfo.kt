/*
 * Holds candidate stream URLs with an eKey; firstUrl yields the first URL, or null when the list
 * is empty.
 */
package com.tencent.qqmusicsdk.player.playermanager

class AudioStreamUrlInfo(
    urls: List<String>,
    val eKey: String?
) {
    val urls: List<String>? = urls

    val firstUrl: String?
        get() = if (urls.isNullOrEmpty()) {
            null
        } else {
            urls[0]
        }

    override fun toString(): String {
        return "urls = $urls eKey = $eKey"
    }
}
