/*
 * Turns one JSON shelf entry into an AreaShelfItem holding a song, a playlist folder or an album,
 * and gives the item value semantics. parseFromJsonObj uses a type code from AreaShelfType to
 * choose which JSON key to read and which of the three fields to fill, leaving the other two null.
 * Every public method first tests a bit in SwordSwitches.switches6. When that bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result in place of its
 * own. The component, copy, equals, hashCode and toString methods follow the three constructor
 * fields in the same order.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.util.GsonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The three constructor fields are internal and read-only, and the SerializedName keys name the
 * JSON keys Gson uses for each of them. Items built by parseFromJsonObj set at most one of the
 * three.
 */
class AreaShelfItem(
    @SerializedName("song") internal val songInfo: SongInfo?,
    @SerializedName("playlist") internal val folder: Folder?,
    @SerializedName("album") internal val album: Album?
) {
    /**
     * Returns the album field unless the proxy gate intercepts. A supported proxy call replaces
     * the result, while an unsupported one falls through to the field.
     */
    fun getAlbum(): Album? {
        val switches6 = SwordSwitches.switches6
        // Bit 0 of entry 485 gates this getter. When switches6 is null, the proxy is never
        // consulted.
        if (switches6 != null && (switches6[485].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59881)
            // Only a supported proxy call replaces the result, and the cast expects the proxy to
            // return an Album or null.
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Album?
            }
        }
        return this.album
    }

    /**
     * Uses the same gate as getAlbum, on bit 7 of entry 484, and falls back to the folder field.
     */
    fun getFolder(): Folder? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[484].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59880)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Folder?
            }
        }
        return this.folder
    }

    /**
     * Uses the same gate pattern on bit 6 of entry 484 and returns songInfo when the proxy does
     * not handle the call.
     */
    fun getSongInfo(): SongInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[484].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59879)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as SongInfo?
            }
        }
        return this.songInfo
    }

    /**
     * Builds a new item from one shelf JSON object; the receiver's own fields are not read, only
     * its proxy gate. Returns null for an empty object, for a type code other than the three
     * AreaShelfType constants, or when the key that type needs is missing. Numeric values arrive
     * as strings and are converted here, some with fallbacks and some without.
     */
    fun parseFromJsonObj(
        jsonObj: JsonObject,
        type: @AreaShelfType Int
    ): AreaShelfItem? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[485].toInt() shr 1 and 1) > 0) {
            // Both arguments go to the proxy as one array, with type boxed to Int.
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(jsonObj, type), this, 59882)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as AreaShelfItem?
            }
        }
        // Stays null in the folder and album branches, so those items carry no song.
        var songInfo: SongInfo? = null
        // An object with no members returns null before any type check, e.g. {} with any type
        // code.
        if (jsonObj.size() == 0) {
            return null
        }
        // The song branch needs type 1004 and at least one of the three song keys. With type 1004
        // and none of them, control falls past the folder test to the album guard, which returns
        // null.
        if (type == AreaShelfType.AreaShelfType_Song && (jsonObj.has("song") || jsonObj.has("longradio") || jsonObj.has(
                "track"
            ))
        ) {
            // "track" takes precedence, then "song", then "longradio"
            var songKey = "song"
            // Example: an object holding both 'song' and 'longradio' but no 'track' uses 'song',
            // so the 'longradio' value is ignored.
            if (jsonObj.has("track")) {
                songKey = "track"
            } else if (jsonObj.has("song")) {
                songKey = "song"
            } else if (jsonObj.has("longradio")) {
                songKey = "longradio"
            }
            // Only 'track' values go through Gson with SongInfo's own field mapping; 'song' and
            // 'longradio' values use the manual mapping below.
            if (songKey == "track") {
                try {
                    // Any exception here is swallowed and songInfo stays null, so the method still
                    // returns a non-null item whose three fields are all null.
                    songInfo = GsonUtil.GSON.fromJson(safeGet(jsonObj, songKey), SongInfo::class.java)
                } catch (ignored: Exception) {
                }
            } else {
                // The 'song' or 'longradio' value is read with its own key names, such as trackId,
                // title and singers, which are mapped onto SongInfo's parameters one by one.
                val songObj = safeAsJsonObject(safeGet(jsonObj, songKey))
                // trackId must be numeric text, because toLong() throws otherwise. albumId, vip
                // and song_version fall back to 0 and playTime falls back to null when not
                // numeric; e.g. a vip of "x" gives 0.
                songInfo = SongInfo(
                    songId = safeAsString(safeGet(songObj, "trackId")).toLong(),
                    songMid = safeAsString(safeGet(songObj, "mid")),
                    songName = safeAsString(safeGet(songObj, "title")),
                    albumId = safeAsString(safeGet(songObj, "albumId")).toIntOrNull() ?: 0,
                    albumName = safeAsString(safeGet(songObj, "albumName")),
                    albumMid = safeAsString(safeGet(songObj, "cover")),
                    mvVid = safeAsString(safeGet(songObj, "vid")),
                    vip = safeAsString(safeGet(songObj, "vip")).toIntOrNull() ?: 0,
                    singerId = emptyList<Singer>().toMutableList().also {
                        // Each singer field rebuilds the full Singer list from 'singers' and keeps
                        // only the first entry's value. An empty array makes singerId 0 through
                        // the elvis.
                        for (singer in safeAsJsonArray(safeGet(songObj, "singers"))) {
                            // A singer without 'singerId' gets id 0. A present one must be integer
                            // text, since toInt() has no fallback.
                            val singerId: Int =
                                if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(
                                            singer
                                        ), "singerId"
                                    )
                                ).toInt() else 0
                            // A singer with no 'mid' key gets an empty string as its mid.
                            val singerMid: String =
                                if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(singer),
                                        "mid"
                                    )
                                ) else ""
                            // Unlike id and mid, name and avatar are read with no has() check.
                            it.add(
                                Singer(
                                    id = singerId,
                                    mid = singerMid,
                                    name = safeAsString(safeGet(safeAsJsonObject(singer), "name")),
                                    singerPic = safeAsString(safeGet(safeAsJsonObject(singer), "avatar"))
                                )
                            )
                        }
                    }.firstOrNull()?.id ?: 0,
                    singerMid = emptyList<Singer>().toMutableList().also {
                        // Builds the same list as for singerId, this time taking the first
                        // singer's mid; no singers leaves singerMid null.
                        for (singer in safeAsJsonArray(safeGet(songObj, "singers"))) {
                            val singerId: Int =
                                if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(
                                            singer
                                        ), "singerId"
                                    )
                                ).toInt() else 0
                            val singerMid: String =
                                if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(singer),
                                        "mid"
                                    )
                                ) else ""
                            it.add(
                                Singer(
                                    id = singerId,
                                    mid = singerMid,
                                    name = safeAsString(safeGet(safeAsJsonObject(singer), "name")),
                                    singerPic = safeAsString(safeGet(safeAsJsonObject(singer), "avatar"))
                                )
                            )
                        }
                    }.firstOrNull()?.mid,
                    singerName = emptyList<Singer>().toMutableList().also {
                        // Rebuilt again to take the first singer's name, which is null when the
                        // list is empty.
                        for (singer in safeAsJsonArray(safeGet(songObj, "singers"))) {
                            val singerId: Int =
                                if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(
                                            singer
                                        ), "singerId"
                                    )
                                ).toInt() else 0
                            val singerMid: String =
                                if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(singer),
                                        "mid"
                                    )
                                ) else ""
                            it.add(
                                Singer(
                                    id = singerId,
                                    mid = singerMid,
                                    name = safeAsString(safeGet(safeAsJsonObject(singer), "name")),
                                    singerPic = safeAsString(safeGet(safeAsJsonObject(singer), "avatar"))
                                )
                            )
                        }
                    }.firstOrNull()?.name,
                    singerPic = emptyList<Singer>().toMutableList().also {
                        // Rebuilt a fourth time to take the first singer's avatar, stored as
                        // singerPic; null when the list is empty.
                        for (singer in safeAsJsonArray(safeGet(songObj, "singers"))) {
                            val singerId: Int =
                                if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(
                                            singer
                                        ), "singerId"
                                    )
                                ).toInt() else 0
                            val singerMid: String =
                                if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                    safeGet(
                                        safeAsJsonObject(singer),
                                        "mid"
                                    )
                                ) else ""
                            it.add(
                                Singer(
                                    id = singerId,
                                    mid = singerMid,
                                    name = safeAsString(safeGet(safeAsJsonObject(singer), "name")),
                                    singerPic = safeAsString(safeGet(safeAsJsonObject(singer), "avatar"))
                                )
                            )
                        }
                    }.firstOrNull()?.singerPic,
                    songVersion = safeAsString(safeGet(songObj, "song_version")).toIntOrNull() ?: 0,
                    updateTime = safeAsString(safeGet(songObj, "updateTime")),
                    playTime = safeAsString(safeGet(songObj, "playTime")).toLongOrNull(),
                    desc = safeAsString(safeGet(songObj, "desc"))
                )
            }
            // Returned for every song-branch entry, including one whose 'track' failed to parse.
            return AreaShelfItem(songInfo, null, null)
        }
        // Needs type 1006 and a 'playlist' key. Type 1006 without that key drops to the album
        // guard and returns null.
        if (type == AreaShelfType.AreaShelfType_Folder && jsonObj.has("playlist")) {
            // Playlist keys map onto Folder as follows: playlistId to id, cover to picUrl, and
            // creatorName and creatorAvatar to a new FolderCreator.
            val playListObj = safeAsJsonObject(safeGet(jsonObj, "playlist"))
            return AreaShelfItem(
                songInfo,
                Folder().apply {
                    id = safeAsString(safeGet(playListObj, "playlistId"))
                    name = safeAsString(safeGet(playListObj, "name"))
                    picUrl = safeAsString(safeGet(playListObj, "cover"))
                    creator = FolderCreator().apply {
                        name = safeAsString(safeGet(playListObj, "creatorName"))
                        avatarUrl = safeAsString(safeGet(playListObj, "creatorAvatar"))
                    }
                    // listenCount has no has() check or fallback, so it must hold numeric text or
                    // toLong() throws.
                    listenNum = safeAsString(safeGet(playListObj, "listenCount")).toLong()
                    // totalNum is optional and defaults to 0, but when present it must be integer
                    // text.
                    songNum = if (playListObj.has("totalNum")) {
                        safeAsString(playListObj.get("totalNum")).toInt()
                    } else {
                        0
                    }
                },
                null
            )
        }
        // Reached for type 1005 and for any type whose branch did not return. Only type 1005 with
        // an 'album' key continues; e.g. type 1007, or type 1005 without 'album', gives null.
        if (type != AreaShelfType.AreaShelfType_Album || !jsonObj.has("album")) {
            return null
        }
        // Album fields come from albumId, mid, name, cover and releaseTime, while playCnt and
        // totalNum are optional.
        val albumObj = safeAsJsonObject(safeGet(jsonObj, "album"))
        return AreaShelfItem(
            songInfo,
            null,
            Album(
                id = safeAsString(safeGet(albumObj, "albumId")),
                mid = safeAsString(safeGet(albumObj, "mid")),
                name = safeAsString(safeGet(albumObj, "name")),
                pic = safeAsString(safeGet(albumObj, "cover")),
                listenNum = if (albumObj.has("playCnt")) {
                    // playCnt is parsed directly as Long, so counts above Int.MAX_VALUE, for
                    // example 3000000000, fit in the Long field.
                    safeAsString(albumObj.get("playCnt")).toLong()
                } else {
                    // A missing playCnt counts as zero plays.
                    0L
                },
                songNum = if (albumObj.has("totalNum")) {
                    // A present totalNum must be integer text; an absent one gives 0.
                    safeAsString(albumObj.get("totalNum")).toInt()
                } else {
                    0
                },
                publicTime = safeAsString(albumObj.get("releaseTime")),
                singerId = emptyList<Singer>().toMutableList().also {
                    // An absent 'singers' key becomes an empty JsonArray, so the loop runs zero
                    // times. singerId then ends up null, because this chain has no elvis default.
                    for (singer in if (albumObj.has("singers")) safeAsJsonArray(
                        safeGet(
                            albumObj,
                            "singers"
                        )
                    ) else JsonArray()) {
                        // Follows the same id and mid rules as the song branch: 0 and an empty
                        // string when the key is missing.
                        val singerId: Int =
                            if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(
                                        singer
                                    ), "singerId"
                                )
                            ).toInt() else 0
                        val singerMid: String =
                            if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(singer),
                                    "mid"
                                )
                            ) else ""
                        // Album singers carry no singerPic, and their name is read with get()
                        // instead of safeGet.
                        it.add(
                            Singer(
                                id = singerId,
                                mid = singerMid,
                                name = safeAsString(
                                    safeAsJsonObject(singer).get("name")
                                )
                            )
                        )
                    }
                }.firstOrNull()?.id,
                singerMid = emptyList<Singer>().toMutableList().also {
                    // Rebuilt to take the first singer's mid, which is null when there are no
                    // singers.
                    for (singer in if (albumObj.has("singers")) safeAsJsonArray(
                        safeGet(
                            albumObj,
                            "singers"
                        )
                    ) else JsonArray()) {
                        val singerId: Int =
                            if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(
                                        singer
                                    ), "singerId"
                                )
                            ).toInt() else 0
                        val singerMid: String =
                            if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(singer),
                                    "mid"
                                )
                            ) else ""
                        it.add(
                            Singer(
                                id = singerId,
                                mid = singerMid,
                                name = safeAsString(
                                    safeAsJsonObject(singer).get("name")
                                )
                            )
                        )
                    }
                }.firstOrNull()?.mid,
                singerName = emptyList<Singer>().toMutableList().also {
                    // Rebuilt once more to take the first singer's name, which is null when there
                    // are no singers.
                    for (singer in if (albumObj.has("singers")) safeAsJsonArray(
                        safeGet(
                            albumObj,
                            "singers"
                        )
                    ) else JsonArray()) {
                        val singerId: Int =
                            if (safeAsJsonObject(singer).has("singerId")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(
                                        singer
                                    ), "singerId"
                                )
                            ).toInt() else 0
                        val singerMid: String =
                            if (safeAsJsonObject(singer).has("mid")) safeAsString(
                                safeGet(
                                    safeAsJsonObject(singer),
                                    "mid"
                                )
                            ) else ""
                        it.add(
                            Singer(
                                id = singerId,
                                mid = singerMid,
                                name = safeAsString(
                                    safeAsJsonObject(singer).get("name")
                                )
                            )
                        )
                    }
                }.firstOrNull()?.name
            )
        )
    }

    /**
     * Lets callers destructure an item, as in val (song, folder, album) = item. Each component
     * goes through its own proxy gate.
     */
    operator fun component1(): SongInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[488].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59910)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as SongInfo?
            }
        }
        return songInfo
    }

    /**
     * The second destructuring component, the folder, gated on bit 6 of entry 488.
     */
    operator fun component2(): Folder? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[488].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59911)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Folder?
            }
        }
        return folder
    }

    /**
     * The third destructuring component, the album, gated on bit 7 of entry 488.
     */
    operator fun component3(): Album? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[488].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59912)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Album?
            }
        }
        return album
    }

    /**
     * Defaults keep the current values, so copy(album = a) replaces only the album. The result is
     * a new item and this one is left unchanged.
     */
    fun copy(
        songInfo: SongInfo? = this.songInfo,
        folder: Folder? = this.folder,
        album: Album? = this.album
    ): AreaShelfItem {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[489].toInt() and 1) > 0) {
            // The proxy receives all three resolved arguments, defaults included.
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songInfo, folder, album), this, 59913)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as AreaShelfItem
            }
        }
        return AreaShelfItem(songInfo, folder, album)
    }

    /**
     * Two items are equal when all three fields are equal by their own equals, with null matching
     * null. The proxy receives other as its first argument.
     */
    public override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[490].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 59923)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Identity short-circuits before any field comparison.
        if (this === other) return true
        if (other !is AreaShelfItem) return false

        if (songInfo != other.songInfo) return false
        if (folder != other.folder) return false
        if (album != other.album) return false

        return true
    }

    /**
     * Combines the three field hashes with multiplier 31, counting null as 0, which matches the
     * fields that equals compares. Example: null song, folder hash 5 and null album give
     * 31*(31*0+5)+0 = 155.
     */
    public override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[490].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59921)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        var result = songInfo?.hashCode() ?: 0
        result = 31 * result + (folder?.hashCode() ?: 0)
        result = 31 * result + (album?.hashCode() ?: 0)
        return result
    }

    /**
     * Formats all three fields through their own toString and prints null for absent ones.
     */
    public override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[489].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 59914)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AreaShelfItem(songInfo=$songInfo, folder=$folder, album=$album)"
    }
}
