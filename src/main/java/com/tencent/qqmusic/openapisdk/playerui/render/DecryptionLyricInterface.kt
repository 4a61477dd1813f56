package com.tencent.qqmusic.openapisdk.playerui.render

/**
 * Marker interface with no members, shown here without any implementers.
 */
interface DecryptionLyricInterface
