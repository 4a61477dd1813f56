package com.tencent.qqmusic.openapisdk.playerui.render

/**
 * Lyric decryption for the effect view models.
 */
interface DecryptionLyricInterface {
    /**
     * Decrypted text of an encrypted lyric, or null when it can not be decrypted.
     */
    fun doDecryptionLyric(lyric: String?): String?
}
