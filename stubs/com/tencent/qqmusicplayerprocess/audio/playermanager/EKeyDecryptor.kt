// Stand-in for the ekey cipher of the player's native library, which isn't on this machine.
// A decryptor can be made and released, but nothing can be decrypted: decrypt and decryptFile
// throw, so an ekey-encrypted song fails as a read or download error instead of playing noise.
package com.tencent.qqmusicplayerprocess.audio.playermanager

class EKeyDecryptor(private val ekey: String?) {

    @Volatile
    private var released = false

    /**
     * Decrypts in place the first [length] bytes of [buffer], which were read at [offset] of the
     * encrypted stream.
     */
    fun decrypt(offset: Long, buffer: ByteArray, length: Int): Int {
        check(!released) { "EKeyDecryptor already released" }
        throw UnsupportedOperationException("ekey cipher (native) is not available")
    }

    fun release() {
        released = true
    }

    companion object INSTANCE {
        /** Writes to [destPath] the decrypted content of the file [srcPath], encrypted with [ekey]. */
        @JvmStatic
        fun decryptFile(srcPath: String, destPath: String, ekey: String): Boolean {
            throw UnsupportedOperationException("ekey cipher (native) is not available")
        }
    }
}
