/*
 * Handles a folder-action message that arrives as a JSON string. handleFolderAction parses it into
 * SocketFolderActionJson and splits its semicolon-separated id list. It turns each id into a
 * number with parseIntOrDefault and looks the song up through SpecialFolderManager. Action type 3
 * refreshes the lyric cache for each song found, type 4 deletes its cached album images, and other
 * types do nothing. Every method first checks one bit of SwordSwitches.switches3; when that bit is
 * set and SwordProxy reports the call as supported, the method returns the proxy's result (or just
 * returns) instead of running its own body.
 */
package com.tencent.qqmusiccar.business.userdata

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.JsonUtil
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.util.fresco.FrescoImageUtil

object SongDataCopyright {
    /**
     * Returns default for null, empty or non-numeric input, so a bad id becomes 0 in
     * handleFolderAction instead of an exception; for example "42" gives 42, while "abc", " 42"
     * and "3000000000" (beyond Int range) all give default because toInt throws.
     */
    private fun parseIntOrDefault(str: String?, default: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[182].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, default), this, 23861)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        if (str != null && str.isNotEmpty()) {
            try {
                return str.toInt()
            } catch (e: Exception) {
                return default
            }
        }
        return default
    }

    /**
     * One catch at the end logs any failure from JSON parsing or from the calls inside the loops,
     * and that also ends processing of the ids still left.
     */
    fun handleFolderAction(info: String) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[182].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 23860).isSupported) {
            return
        }
        try {
            val action = JsonUtil.fromJsonString<SocketFolderActionJson>(SocketFolderActionJson::class.java, info)
            MLog.d("SongDataCopyright", "type = " + action.getType() + "|| getIdList = " + action.getIdList())
            // Ids are separated by semicolons, e.g. "12;34" gives ["12", "34"], and each part is
            // parsed on its own below.
            val ids: List<String> = action.getIdList().split(";")
            val types: List<String> = action.getTypeList().split(";")
            if (ids.isEmpty()) {
                return
            }
            when (action.getType()) {
                3 -> {
                    for (str in ids) {
                        // An unparsable id is looked up as song 0, and a null result just skips
                        // that id.
                        val songData = SpecialFolderManager.getInstance().getSongFromDb(parseIntOrDefault(str, 0).toLong(), 2)
                        if (songData != null) {
                            // The lyric cache is refreshed per song using both its numeric id, as
                            // text, and its mid.
                            OpenApiSDK.getOpenApi().updateLyricCache("" + songData.songId, songData.songMid)
                        }
                    }
                }
                4 -> {
                    // drop the cached album images of each song
                    for (str2 in ids) {
                        val songData2 = SpecialFolderManager.getInstance().getSongFromDb(parseIntOrDefault(str2, 0).toLong(), 2)
                        if (songData2 != null) {
                            // All three album image sizes are removed, each by an asynchronous
                            // delete, so the loop does not wait for any of them.
                            FrescoImageUtil.deleteCachedFileAsync(AlbumConfig.getSmallAlbumUrl(songData2))
                            FrescoImageUtil.deleteCachedFileAsync(AlbumConfig.getLargeAlbumUrl(songData2))
                            FrescoImageUtil.deleteCachedFileAsync(AlbumConfig.getMediumAlbumUrl(songData2))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MLog.e("SongDataCopyright", e)
        }
    }

    /**
     * Holds the parsed action: a numeric type and two semicolon-separated lists. equals and
     * hashCode both use all three fields, so two equal objects always hash alike.
     */
    class SocketFolderActionJson {
        private var type = 0
        private var idList: String = ""
        private var typeList: String = ""

        fun getType(): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[181].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23850)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            return type
        }

        fun getIdList(): String {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[181].toInt() shr 2 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23851)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return idList
        }

        fun getTypeList(): String {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[181].toInt() shr 3 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23852)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return typeList
        }

        override fun hashCode(): Int {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[182].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23858)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // Standard 31-multiplier combination: with type 3 and string hashes h1 and h2, the
            // result is (93 + h1) * 31 + h2, and Int overflow wraps silently.
            return ((type * 31) + idList.hashCode()) * 31 + typeList.hashCode()
        }

        override fun toString(): String {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[182].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 23857)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return (("SocketFolderActionJson(type=" + type) + ", idlist=" + idList) + ", typelist=" + typeList + ')'
        }

        override fun equals(other: Any?): Boolean {
            var other2: Any? = other
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[182].toInt() shr 2 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(other2, this, 23859)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            if (this === other2) {
                return true
            }
            if (other2 !is SocketFolderActionJson) {
                return false
            }
            val other3 = other2 as SocketFolderActionJson
            // Fields are compared in the same order hashCode combines them, and strings are
            // compared by content.
            if (type != other3.type) {
                return false
            }
            if (idList != other3.idList) {
                return false
            }
            if (typeList != other3.typeList) {
                return false
            }
            return true
        }
    }
}
