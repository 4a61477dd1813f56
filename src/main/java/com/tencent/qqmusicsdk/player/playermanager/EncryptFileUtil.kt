/*
 * Classifies media file names by suffix. A name ending in .flac that also contains one of the
 * listed encrypted suffixes is treated as wrapped: each public method strips the trailing .flac
 * and re-examines the rest, so the inner suffix decides the result. Otherwise only the last
 * dot-suffix is used, and only suffixes containing mgg, mflac or mmp4 count as encrypted.
 */
package com.tencent.qqmusicsdk.player.playermanager

object EncryptFileUtil {
    /**
     * Matched anywhere in the name, not only at the end, once the name ends with .flac.
     */
    private val encryptedSuffixes = arrayOf(
        ".tkm",
        ".mmp4",
        ".qmc4",
        ".qmc8",
        ".qmc6",
        ".qmc3",
        ".qmc2",
        ".qmc0",
        ".qmcflac",
        ".qmcwy",
        ".qmcra",
        ".qmcvinyl",
        ".mgg0",
        ".mgg1",
        ".mgg2",
        ".mflac0",
        ".mflac1",
        ".mdolby",
        ".mflac2",
        ".mflac3",
        ".mflac4",
        ".mflac5"
    )
    private var flacSuffix = ".flac"
    private var vinylSuffix = ".qmcvinyl"

    /**
     * 判断以.flac结尾的文件名中是否含有某个加密后缀
     * @param name 文件名
     * @return 是否含有加密后缀
     */
    private fun hasEncryptedSuffix(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false

        // Example: b.mflac0.flac ends with .flac and contains .mflac0, so true; b.mflac0 alone is
        // false because it lacks the .flac ending.
        for (origin1 in encryptedSuffixes) {
            if (name.endsWith(flacSuffix))
                if (name.contains(origin1))
                    return true
        }
        return false
    }

    /**
     * 是否是flac后缀
     */
    private fun isFlacSuffix(extension: String?): Boolean {
        return flacSuffix == extension
    }

    fun getExtension(name: String?): String {
        if (name.isNullOrEmpty()) return ""

        val index = name.lastIndexOf('.')
        var extension = ""
        // A dot at position 0, as in .flac, or no dot at all gives an empty extension.
        if (index > 0 && index <= name.length - 1) {
            extension = name.substring(index)
            val sub = name.substring(0, index)
            //如果是带加密后缀的.flac名字格式，再取前一段的后缀
            if (hasEncryptedSuffix(name)) {
                if (isFlacSuffix(extension)) {
                    val subIndex = sub.lastIndexOf(".")
                    val subIdx = sub.lastIndexOf("/")
                    // Recurse only when the inner dot lies after the last slash, so a dot in a
                    // directory name is never taken as a suffix; a/b.mflac0.flac gives .mflac0.
                    if (subIndex > subIdx) {
                        extension = getExtension(sub)
                    }
                }
            }
        }
        return extension
    }

    /**
     * 判断文件是否加密
     * @param name 文件名
     * @return 是否加密
     */
    fun isEncrypted(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        var flag = false
        val index = name.lastIndexOf(".")
        if (index > -1 && index <= name.length - 1) {
            val suffix = name.substring(index)
            val sub = name.substring(0, index)
            //如果是带加密后缀的.flac名字格式，再取前一段的后缀
            if (hasEncryptedSuffix(name) && isFlacSuffix(suffix) && sub.lastIndexOf(".") > sub.lastIndexOf("/")) {
                flag = isEncrypted(sub)
            } else {
                // Example: b.qmc0.flac unwraps to .qmc0, which matches none of these, so false;
                // b.mgg1 gives true.
                flag =
                    (suffix.contains("mgg") || suffix.contains("mflac") || suffix.contains("mmp4") || suffix.contains("mmp4"))
            }
        }
        return flag
    }

    /**
     * 判断文件是否加密并取出后缀
     * @param name 文件名
     * @return 是否加密及后缀
     */
    fun parseEncryptedExtension(name: String?): Pair<Boolean, String> {
        if (name.isNullOrEmpty()) return (Pair(false, ""))
        var flag = false
        val index = name.lastIndexOf(".")
        if (index > -1 && index <= name.length - 1) {
            val suffix = name.substring(index)
            val sub = name.substring(0, index)
            //如果是带加密后缀的.flac名字格式，再取前一段的后缀
            if (hasEncryptedSuffix(name) && isFlacSuffix(suffix) && sub.lastIndexOf(".") > sub.lastIndexOf("/")) {
                // Returns the inner suffix, so b.mgg1.flac yields (true, .mgg1).
                return parseEncryptedExtension(sub)
            } else {
                flag =
                    (suffix.contains("mgg") || suffix.contains("mflac") || suffix.contains("mmp4") || suffix.contains("mmp4"))
            }
            return (Pair(flag, suffix))
        }
        return (Pair(false, ""))
    }
}
