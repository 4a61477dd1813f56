/*
 * Cache tags for P2P, where each constant carries its string value in the tag property.
 */
package com.tencent.qqmusic.p2p

enum class TP2PCacheTag(val tag: String) {
    TAG_AUDIO("audio"),
    TAG_VIDEO("video"),
    TAG_RES("res"),
    VIDEO_REPORT_TAG("CommonVideo")
}
