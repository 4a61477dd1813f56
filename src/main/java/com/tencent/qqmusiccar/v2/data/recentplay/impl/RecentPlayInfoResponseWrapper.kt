/*
 * Models a recently played response as nested classes mapped from JSON keys named by
 * @SerializedName. The outer wrapper holds an aggregate allItems object plus one list per content
 * kind. Each nested class describes one kind of entry, and some entries nest further: MVs carry
 * singers, song and long-audio entries carry a SongInfoGson, and the aggregate wraps live shows
 * and rooms. Fields are private and are only read back through getters, which never write them.
 * Every getter and every toString override first tests one bit of the shared
 * SwordSwitches.switches2 array. When that bit is set and SwordProxy reports the call as
 * supported, the method returns the proxy's result, cast to its return type, in place of the
 * stored value.
 */
package com.tencent.qqmusiccar.v2.data.recentplay.impl

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.business.song.gson.SongInfoGson
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.NotProguard

/**
 * Holds one recently played response. It has eleven nullable fields: one aggregate object and ten
 * per-kind lists. All of them start null and stay null for any key the JSON lacks, so callers must
 * null-check every getter result. An empty JSON array yields an empty list, which is how "present
 * but empty" differs from "absent".
 */
@NotProguard
class RecentPlayInfoResponseWrapper {
    /**
     * Aggregate object under key allItems. Its own lists repeat several kinds found below,
     * sometimes with a different element type. Its live shows and rooms, for example, are wrapped
     * in RecentlyListenRecord and RecentlyRoomWrapper instead of being listed directly.
     */
    @SerializedName("allItems")
    private var recentPlayAllListValue: RecentPlayAllResponse? = null

    /**
     * Each song element pairs a SongInfoGson read from key track with a last-play timestamp and a
     * listen count.
     */
    @SerializedName("songList")
    private var recentPlaySongListValue: List<RecentPlaySongResponse>? = null

    /**
     * Uses the same element class, RecentPlayAlbumResponse, as the aggregate's albumList, so a
     * change to that class affects both lists.
     */
    @SerializedName("albumList")
    private var recentPlayAlbumListValue: List<RecentPlayAlbumResponse>? = null

    /**
     * Filled from JSON key geDanList, not from a key matching the field name. Elements are
     * RecentPlayFolderResponse, the same type the aggregate uses for its own geDanList.
     */
    @SerializedName("geDanList")
    private var recentPlayFolderListValue: List<RecentPlayFolderResponse>? = null

    /**
     * Each MV element keeps only play time and index at its own level. The MV details sit one
     * level deeper, under mvInfo.
     */
    @SerializedName("mvList")
    private var recentPlayMvListValue: List<RecentPlayMvResponse>? = null

    /**
     * Radio elements carry their own radioType, count and picture fields, as declared in
     * RecentPlayRadioResponse.
     */
    @SerializedName("radioList")
    private var recentPlayRadioListValue: List<RecentPlayRadioResponse>? = null

    /**
     * Keys listenBookList and podcastList both deserialize into RecentPlayLongAudioResponse. The
     * two lists share one element shape and differ only in the key they were read from.
     */
    @SerializedName("listenBookList")
    private var recentLongAudioListValue: List<RecentPlayLongAudioResponse>? = null

    /**
     * Kept as a separate field even though its element type matches the long-audio list.
     * getRecentPodcastList reads only this field, so the two lists never mix.
     */
    @SerializedName("podcastList")
    private var recentPodcastListValue: List<RecentPlayLongAudioResponse>? = null

    //听过直播
    @SerializedName("liveShowList")
    private var recentLiveShowListValue: List<RecentPlayLiveResponse>? = null

    /**
     * At this level roomList holds RecentPlayRoomResponse elements directly. The aggregate's
     * roomList, under the same key name, wraps each room in RecentlyRoomWrapper, so code moving
     * between the two must unwrap.
     */
    @SerializedName("roomList")
    private var recentPlayRoomListValue: List<RecentPlayRoomResponse>? = null

    /**
     * Shares the element class RecentlyVRAlbumResponse with the aggregate's vrAlbumList.
     */
    @SerializedName("vrAlbumList")
    private var recentPlayVRAlbumListValue: List<RecentlyVRAlbumResponse>? = null

    /**
     * Returns the aggregate object. Every getter in this file has the same three steps: test one
     * switch bit, optionally return a proxied value, otherwise return the field.
     */
    fun getRecentPlayAllList(): RecentPlayAllResponse? {
        // Reads the static array once into a local, so the null check and the indexed read that
        // follow act on the same array reference.
        val switches2 = SwordSwitches.switches2
        // The && short-circuits, so a null array goes straight to the field. Otherwise the array
        // must have at least 205 elements, or this read throws. Infix shr and and bind tighter
        // than >, so the test is ((x shr n) and 1) > 0. Here n is 0: a value of 5 (binary 101)
        // gives 5 and 1 = 1, so the proxy is tried. A value of 4 (binary 100) gives 0 and falls
        // through.
        if (switches2 != null && switches2[204].toInt() and 1 > 0
        ) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12833)
            // A result that does not report isSupported is ignored, and execution falls through to
            // the stored field. The proxy call therefore changes the outcome only when it opts in.
            if (result.isSupported) {
                // The cast targets a nullable type, so a null proxied result passes through. A
                // non-null result of any other class throws ClassCastException here.
                return result.result as RecentPlayAllResponse?
            }
        }
        // Null when the JSON had no allItems key, because the field starts null and nothing in
        // this class assigns it afterwards.
        return recentPlayAllListValue
    }

    /**
     * Returns the per-song list. Each element exposes a SongInfoGson and a last play time.
     */
    fun getRecentPlaySongList(): List<RecentPlaySongResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 2 of element 204. For value 6 (binary 110), 6 shr 2 = 1 and 1 and 1 = 1, so
        // the proxy is tried. For 3 (binary 011), 3 shr 2 = 0, so the field is returned.
        if (switches2 != null && switches2[204].toInt() shr 2 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12835)
            if (result.isSupported) {
                // Generic element types are erased, so this cast checks only that the value is a
                // List. A list holding other element types passes here and fails later, where an
                // element is used as RecentPlaySongResponse.
                return result.result as List<RecentPlaySongResponse>?
            }
        }
        // Null when songList was absent from the JSON.
        return recentPlaySongListValue
    }

    /**
     * Returns the per-album list from key albumList.
     */
    fun getRecentPlayAlbumList(): List<RecentPlayAlbumResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 4 of element 204. Value 20 (binary 10100) shifts to 1 and takes the proxy
        // path. Value 15 (binary 01111) shifts to 0 and falls back to the field.
        if (switches2 != null && switches2[204].toInt() shr 4 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12837)
            if (result.isSupported) {
                return result.result as List<RecentPlayAlbumResponse>?
            }
        }
        // Null when albumList was absent.
        return recentPlayAlbumListValue
    }

    /**
     * Returns the folder list read from key geDanList.
     */
    fun getRecentPlayFolderList(): List<RecentPlayFolderResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 6 of element 204. Value 64 gives 64 shr 6 = 1, so the proxy is tried. Value 63
        // gives 0.
        if (switches2 != null && switches2[204].toInt() shr 6 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12839)
            if (result.isSupported) {
                return result.result as List<RecentPlayFolderResponse>?
            }
        }
        // Null when geDanList was absent.
        return recentPlayFolderListValue
    }

    /**
     * Returns the MV list. Each element's details come from its mvInfo property.
     */
    fun getRecentPlayMvList(): List<RecentPlayMvResponse>? {
        val switches2 = SwordSwitches.switches2
        // Moves to element 205, bit 0. Any odd value, such as 3, takes the proxy path; any even
        // value, such as 2, does not.
        if (switches2 != null && switches2[205].toInt() and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12841)
            if (result.isSupported) {
                return result.result as List<RecentPlayMvResponse>?
            }
        }
        // Null when mvList was absent.
        return recentPlayMvListValue
    }

    /**
     * Returns the radio list read from key radioList.
     */
    fun getRecentPlayRadioList(): List<RecentPlayRadioResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 2 of element 205. Value 12 (binary 1100) gives 12 shr 2 = 3, and 3 and 1 = 1,
        // so the proxy is tried.
        if (switches2 != null && switches2[205].toInt() shr 2 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12843)
            if (result.isSupported) {
                return result.result as List<RecentPlayRadioResponse>?
            }
        }
        // Null when radioList was absent.
        return recentPlayRadioListValue
    }

    /**
     * Returns the list read from key listenBookList.
     */
    fun getRecentLongAudioList(): List<RecentPlayLongAudioResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 6 of element 205. The live-show getter further down uses bit 4 of the same
        // element, so which bit is tested depends on the getter, not on its position in the file.
        // Value 70 (binary 1000110) shifts to 1 and passes.
        if (switches2 != null && switches2[205].toInt() shr 6 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12847)
            if (result.isSupported) {
                return result.result as List<RecentPlayLongAudioResponse>?
            }
        }
        // Null when listenBookList was absent.
        return recentLongAudioListValue
    }

    /**
     * Returns the list read from key podcastList, which shares its element type with the
     * long-audio list.
     */
    fun getRecentPodcastList(): List<RecentPlayLongAudioResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 0 of element 206. Value 9 passes and value 8 does not.
        if (switches2 != null && switches2[206].toInt() and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12849)
            if (result.isSupported) {
                return result.result as List<RecentPlayLongAudioResponse>?
            }
        }
        // Null when podcastList was absent.
        return recentPodcastListValue
    }

    /**
     * Returns live shows as bare RecentPlayLiveResponse objects. The aggregate instead returns
     * RecentlyListenRecord wrappers that add an index.
     */
    fun getRecentLiveShowList(): List<RecentPlayLiveResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 4 of element 205. Value 80 (binary 1010000) gives 80 shr 4 = 5, and 5 and 1 =
        // 1, so the proxy is tried. Value 40 gives 2 and 1 = 0.
        if (switches2 != null && switches2[205].toInt() shr 4 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12845)
            if (result.isSupported) {
                return result.result as List<RecentPlayLiveResponse>?
            }
        }
        // Null when liveShowList was absent.
        return recentLiveShowListValue
    }

    /**
     * Returns unwrapped room entries from key roomList.
     */
    fun getRecentPlayRoomList(): List<RecentPlayRoomResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 2 of element 206. Value 4 passes; value 3 shifts to 0 and does not.
        if (switches2 != null && switches2[206].toInt() shr 2 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12851)
            if (result.isSupported) {
                return result.result as List<RecentPlayRoomResponse>?
            }
        }
        // Null when roomList was absent.
        return recentPlayRoomListValue
    }

    /**
     * Returns the VR album list.
     */
    fun getRecentPlayVRAlbumList(): List<RecentlyVRAlbumResponse>? {
        val switches2 = SwordSwitches.switches2
        // Tests bit 4 of element 206. Value 48 (binary 110000) gives 3, and 3 and 1 = 1, so the
        // proxy is tried.
        if (switches2 != null && switches2[206].toInt() shr 4 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12853)
            if (result.isSupported) {
                return result.result as List<RecentlyVRAlbumResponse>?
            }
        }
        // Null when vrAlbumList was absent.
        return recentPlayVRAlbumListValue
    }

    /**
     * Builds a debug string from the raw fields rather than from the getters, so a value a getter
     * would replace through the proxy never appears here.
     */
    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        // Tests bit 6 of element 206.
        if (switches2 != null && switches2[206].toInt() shr 6 and 1 > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 12855)
            if (result.isSupported) {
                // The cast is to non-null String, so a proxied null throws here instead of
                // printing.
                return result.result as String
            }
        }
        // Covers allItems and six of the per-kind lists: song, album, folder, MV, radio and long
        // audio. Each list prints through List.toString, which calls each element's toString, and
        // a null field prints as the text null.
        return "RecentPlayInfoResponseWrapper(recentPlayAllList=" + this.recentPlayAllListValue + ", recentPlaySongList=" + this.recentPlaySongListValue + ", recentPlayAlbumList=" + this.recentPlayAlbumListValue + ", recentPlayFolderList=" + this.recentPlayFolderListValue + ", recentPlayMvList=" + this.recentPlayMvListValue + ", recentPlayRadioList=" + this.recentPlayRadioListValue + ",recentPlayAllLongAudioList=" + this.recentLongAudioListValue + ")， "
    }

    /**
     * One singer attached to an MV, read from the singers array of RecentPlayMvResponseWrapper. id
     * defaults to 0, mid to the empty string and name to null, so getName is the only accessor
     * here that can return null.
     */
    @NotProguard
    class MvSingerGson {
        @SerializedName("id")
        private var idValue: Long = 0

        /**
         * Declared without an initializer and assigned in the init block below. Kotlin runs
         * property initializers and init blocks in declaration order, so mid is already "" when
         * construction ends.
         */
        @SerializedName("mid")
        private var midValue: String

        @SerializedName("name")
        private var nameValue: String? = null

        init {
            midValue = ""
        }

        /**
         * Returns the singer id as a Long.
         */
        fun getId(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 234. A proxied value must be a non-null Long, because the
            // cast below targets the non-null type.
            if (switches2 != null && switches2[234].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13073)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            // 0 when the id key is absent, which cannot be told apart from an id that really is 0.
            return idValue
        }

        /**
         * Returns the singer mid, never null from the field path.
         */
        fun getMid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 234. Value 5 (binary 101) shifts to 1, and 1 and 1 passes.
            if (switches2 != null && switches2[234].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13075)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return midValue
        }

        /**
         * Returns the name, which may be null.
         */
        fun getName(): String? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 234.
            if (switches2 != null && switches2[234].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13077)
                if (result.isSupported) {
                    // A nullable cast, matching the nullable return type, so a proxied null is
                    // returned as is.
                    return result.result as String?
                }
            }
            // Null when name was absent. Unlike mid, it has no empty-string default.
            return nameValue
        }

        /**
         * Prints the three raw fields without quoting the strings.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 234.
            if (switches2 != null && switches2[234].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13079)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "MvSingerGson(id=" + this.idValue + ", mid=" + this.midValue + ", name=" + this.nameValue + ")"
        }
    }

    /**
     * One album entry. Its four String fields default to the empty string through init, id, count
     * and index default to 0, and lastTime defaults to 0L, so no getter here returns null from the
     * field path.
     */
    @NotProguard
    class RecentPlayAlbumResponse {
        @SerializedName("id")
        private var idValue = 0

        @SerializedName("mid")
        private var midValue: String

        @SerializedName("pmid")
        private var pMidValue: String

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("singerName")
        private var singerNameValue: String

        /**
         * JSON key num is stored as countValue and read back through getCount.
         */
        @SerializedName("num")
        private var countValue = 0

        /**
         * Kept as a Long timestamp. It comes from key lastTime, as in most other entry classes
         * here.
         */
        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        /**
         * Key index is stored as an Int and defaults to 0 when absent.
         */
        @SerializedName("index")
        private var indexValue = 0

        /**
         * Sets every non-null String to "" so an album missing those keys still satisfies the
         * non-null types.
         */
        init {
            midValue = ""
            nameValue = ""
            pMidValue = ""
            singerNameValue = ""
        }

        /**
         * Returns the album id as an Int.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 237. The room class uses bits 0 to 3 of the same element, so
            // element 237 is split between two classes. Value 16 shifts to 1 and passes.
            if (switches2 != null && switches2[237].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13101)
                if (result.isSupported) {
                    // Requires the proxied value to be a boxed Int. Null or any other type throws
                    // here.
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the album mid.
         */
        fun getMid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 237. Value 64 passes; value 32 shifts to 0.
            if (switches2 != null && switches2[237].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13103)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return midValue
        }

        /**
         * Returns the value read from key pmid.
         */
        fun getPMid(): String {
            val switches2 = SwordSwitches.switches2
            // Moves on to element 238, bit 0, and continues with even bits for the rest of this
            // class.
            if (switches2 != null && switches2[238].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13105)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return pMidValue
        }

        /**
         * Returns the album name, "" when absent.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 238.
            if (switches2 != null && switches2[238].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13107)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the singer name, "" when absent.
         */
        fun getSingerName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 238. Value 17 (binary 10001) shifts to 1 and passes.
            if (switches2 != null && switches2[238].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13109)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return singerNameValue
        }

        /**
         * Returns the count taken from key num.
         */
        fun getCount(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 238.
            if (switches2 != null && switches2[238].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13111)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return countValue
        }

        /**
         * Returns the Long from key lastTime.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 239.
            if (switches2 != null && switches2[239].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13113)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index, 0 when absent.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 239.
            if (switches2 != null && switches2[239].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13115)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Single-quotes each String field and prints numbers bare. A fully defaulted album prints
         * as RecentPlayAlbumResponse(id=0, mid='', pMid='', name='', singerName='', count=0,
         * lastPlayTime=0, index=0).
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 239.
            if (switches2 != null && switches2[239].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13117)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayAlbumResponse(id=" + this.idValue + ", mid='" + this.midValue + "', pMid='" + this.pMidValue + "', name='" + this.nameValue + "', singerName='" + this.singerNameValue + "', count=" + this.countValue + ", lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ")"
        }
    }

    /**
     * Aggregate holding every kind that is shown together. It has fourteen nullable fields:
     * thirteen lists and one map. Its accessors mix get-functions and Kotlin val properties with
     * custom getters. Both forms follow the switch-then-proxy pattern, but Kotlin callers read
     * recentLiveShowList, numberMap, recentLongAudioList, recentPodcastList and recentPlayRoomList
     * without parentheses.
     */
    @NotProguard
    class RecentPlayAllResponse {
        /**
         * Mixed entries under key commList, each described by RecentPlayCommonResponse with a
         * type, title, picture, count and index.
         */
        @SerializedName("commList")
        private var recentPlayAllCommonListValue: List<RecentPlayCommonResponse>? = null

        @SerializedName("albumList")
        private var recentPlayAllAlbumListValue: List<RecentPlayAlbumResponse>? = null

        @SerializedName("geDanList")
        private var recentPlayAllFolderListValue: List<RecentPlayFolderResponse>? = null

        @SerializedName("radioList")
        private var recentPlayAllRadioListValue: List<RecentPlayRadioResponse>? = null

        /**
         * Key zoneList fills a list of RecentPlayCategoryZoomResponse.
         */
        @SerializedName("zoneList")
        private var recentPlayAllCategoryZoomListValue: List<RecentPlayCategoryZoomResponse>? =
            null

        /**
         * Key topList fills a list of RecentPlayRankResponse.
         */
        @SerializedName("topList")
        private var recentPlayAllRankListValue: List<RecentPlayRankResponse>? = null

        @SerializedName("singerList")
        private var recentPlayAllSingerListValue: List<RecentPlaySingerResponse>? = null

        /**
         * Same key name as the wrapper's liveShowList, but each element here is a
         * RecentlyListenRecord that pairs a RecentPlayLiveResponse with an index.
         */
        @SerializedName("liveShowList")
        private var recentLiveShowListValue: List<RecentlyListenRecord>? = null

        /**
         * An Int-to-Int map read from key nums. Nothing in this class interprets its keys or
         * values, and it is null when the key is absent.
         */
        @SerializedName("nums")
        private var numberMapValue: HashMap<Int, Int>? = null

        @SerializedName("listenBookList")
        private var recentLongAudioListValue: List<RecentPlayLongAudioResponse>? = null

        @SerializedName("podcastList")
        private var recentPodcastListValue: List<RecentPlayLongAudioResponse>? = null

        /**
         * Each element wraps a single RecentPlayRoomResponse plus an index.
         */
        @SerializedName("roomList")
        private var recentPlayRoomListValue: List<RecentlyRoomWrapper>? = null

        /**
         * Key specialCommList fills RecentlySpecialCommonEntry elements.
         */
        @SerializedName("specialCommList")
        private var recentSpecialCommListValue: List<RecentlySpecialCommonEntry>? = null

        @SerializedName("vrAlbumList")
        private var recentPlayVRAlbumListValue: List<RecentlyVRAlbumResponse>? = null

        /**
         * Returns the commList entries.
         */
        fun getRecentPlayAllCommonList(): List<RecentPlayCommonResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 222. When bit 7 is set, shr 7 moves it to position 0 and and
            // 1 keeps only that bit. The rank class tests bits 0, 2 and 4 of this same element.
            if (switches2 != null && switches2[222].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12984)
                if (result.isSupported) {
                    // An unchecked cast, so only the List class is verified at runtime.
                    return result.result as List<RecentPlayCommonResponse>?
                }
            }
            // Null when commList was absent.
            return recentPlayAllCommonListValue
        }

        /**
         * Returns the aggregate's album list.
         */
        fun getRecentPlayAllAlbumList(): List<RecentPlayAlbumResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 223. Value 2 (binary 10) shifts to 1 and passes; value 1
            // shifts to 0.
            if (switches2 != null && switches2[223].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12986)
                if (result.isSupported) {
                    return result.result as List<RecentPlayAlbumResponse>?
                }
            }
            return recentPlayAllAlbumListValue
        }

        /**
         * Returns the aggregate's folder list from geDanList.
         */
        fun getRecentPlayAllFolderList(): List<RecentPlayFolderResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 223. Value 8 passes; value 7 does not.
            if (switches2 != null && switches2[223].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12988)
                if (result.isSupported) {
                    return result.result as List<RecentPlayFolderResponse>?
                }
            }
            return recentPlayAllFolderListValue
        }

        /**
         * Returns the aggregate's radio list.
         */
        fun getRecentPlayAllRadioList(): List<RecentPlayRadioResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 223. Value 32 shifts to 1 and passes; value 31 shifts to 0.
            if (switches2 != null && switches2[223].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12990)
                if (result.isSupported) {
                    return result.result as List<RecentPlayRadioResponse>?
                }
            }
            return recentPlayAllRadioListValue
        }

        /**
         * Returns the zoneList entries.
         */
        fun getRecentPlayAllCategoryZoomList(): List<RecentPlayCategoryZoomResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 223.
            if (switches2 != null && switches2[223].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12992)
                if (result.isSupported) {
                    return result.result as List<RecentPlayCategoryZoomResponse>?
                }
            }
            return recentPlayAllCategoryZoomListValue
        }

        /**
         * Returns the topList entries.
         */
        fun getRecentPlayAllRankList(): List<RecentPlayRankResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 224.
            if (switches2 != null && switches2[224].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12994)
                if (result.isSupported) {
                    return result.result as List<RecentPlayRankResponse>?
                }
            }
            return recentPlayAllRankListValue
        }

        /**
         * Returns the singerList entries.
         */
        fun getRecentPlayAllSingerList(): List<RecentPlaySingerResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 224. Value 10 (binary 1010) gives 10 shr 3 = 1, so the proxy
            // is tried.
            if (switches2 != null && switches2[224].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12996)
                if (result.isSupported) {
                    return result.result as List<RecentPlaySingerResponse>?
                }
            }
            return recentPlayAllSingerListValue
        }

        /**
         * Read as a property. The result is wrapped records, not bare live entries.
         */
        val recentLiveShowList: List<RecentlyListenRecord>?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 5 of element 224.
                if (switches2 != null && switches2[224].toInt() shr 5 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 12998)
                    if (result.isSupported) {
                        return result.result as List<RecentlyListenRecord>?
                    }
                }
                // Null when liveShowList was absent.
                return recentLiveShowListValue
            }

        /**
         * Read as a property. It returns the nums map or a proxied replacement.
         */
        val numberMap: HashMap<Int, Int>?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 7 of element 224.
                if (switches2 != null && switches2[224].toInt() shr 7 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 13000)
                    if (result.isSupported) {
                        // Only the HashMap class is checked at runtime. The Int key and value
                        // types are erased and are not verified here.
                        return result.result as HashMap<Int, Int>?
                    }
                }
                return numberMapValue
            }

        /**
         * Read as a property. It returns the listenBookList entries.
         */
        val recentLongAudioList: List<RecentPlayLongAudioResponse>?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 1 of element 225.
                if (switches2 != null && switches2[225].toInt() shr 1 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 13002)
                    if (result.isSupported) {
                        return result.result as List<RecentPlayLongAudioResponse>?
                    }
                }
                return recentLongAudioListValue
            }

        /**
         * Read as a property. It returns the podcastList entries.
         */
        val recentPodcastList: List<RecentPlayLongAudioResponse>?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 3 of element 225. Value 9 (binary 1001) shifts to 1 and passes.
                if (switches2 != null && switches2[225].toInt() shr 3 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 13004)
                    if (result.isSupported) {
                        return result.result as List<RecentPlayLongAudioResponse>?
                    }
                }
                return recentPodcastListValue
            }

        /**
         * Read as a property. It returns RecentlyRoomWrapper elements, so callers reach each room
         * through getRoomList.
         */
        val recentPlayRoomList: List<RecentlyRoomWrapper>?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 5 of element 225.
                if (switches2 != null && switches2[225].toInt() shr 5 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 13006)
                    if (result.isSupported) {
                        return result.result as List<RecentlyRoomWrapper>?
                    }
                }
                return recentPlayRoomListValue
            }

        /**
         * Returns the specialCommList entries.
         */
        fun getRecentSpecialCommList(): List<RecentlySpecialCommonEntry>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 225.
            if (switches2 != null && switches2[225].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13008)
                if (result.isSupported) {
                    return result.result as List<RecentlySpecialCommonEntry>?
                }
            }
            return recentSpecialCommListValue
        }

        /**
         * Returns the aggregate's VR album list.
         */
        fun getRecentPlayVRAlbumList(): List<RecentlyVRAlbumResponse>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 226.
            if (switches2 != null && switches2[226].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13010)
                if (result.isSupported) {
                    return result.result as List<RecentlyVRAlbumResponse>?
                }
            }
            return recentPlayVRAlbumListValue
        }

        /**
         * Prints all fourteen raw fields in declaration order.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 226.
            if (switches2 != null && switches2[226].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13012)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // The labels use accessor-style names rather than JSON keys; for example, the map from
            // key nums prints as numberMap=. A null list prints as null, while an empty list
            // prints as [].
            return "RecentPlayAllResponse(recentPlayAllCommonList=" + this.recentPlayAllCommonListValue + ", recentPlayAllAlbumList=" + this.recentPlayAllAlbumListValue + ", recentPlayAllFolderList=" + this.recentPlayAllFolderListValue + ", recentPlayAllRadioList=" + this.recentPlayAllRadioListValue + ", recentPlayAllCategoryZoomList=" + this.recentPlayAllCategoryZoomListValue + ", recentPlayAllRankList=" + this.recentPlayAllRankListValue + ", recentPlayAllSingerList=" + this.recentPlayAllSingerListValue + ", recentLiveShowList=" + this.recentLiveShowListValue + ", numberMap=" + this.numberMapValue + ", recentLongAudioList=" + this.recentLongAudioListValue + ", recentPodcastList=" + this.recentPodcastListValue + ", recentPlayRoomList=" + this.recentPlayRoomListValue + ", recentSpecialCommList=" + this.recentSpecialCommListValue + ", recentPlayVRAlbumList=" + this.recentPlayVRAlbumListValue + ")"
        }
    }

    /**
     * One entry from zoneList. Its seven String fields default to "" through init, id and index
     * default to 0, and lastTime defaults to 0L.
     */
    @NotProguard
    class RecentPlayCategoryZoomResponse {
        @SerializedName("id")
        private var idValue = 0

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("pic")
        private var picUrlValue: String

        @SerializedName("jumpUrl")
        private var jumpUrlValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        @SerializedName("background")
        private var background: String

        /**
         * JSON key foreColor is stored as fontValue and returned by getFont, so searching for the
         * key is the way to trace it.
         */
        @SerializedName("foreColor")
        private var fontValue: String

        @SerializedName("highlight")
        private var highlight: String

        /**
         * JSON key titleInCover is stored as titleCoverValue and returned by getTitleCover.
         */
        @SerializedName("titleInCover")
        private var titleCoverValue: String

        /**
         * Assigns every String field in one place. Any String field added later without an
         * initializer must also be assigned here, or the class will not compile.
         */
        init {
            nameValue = ""
            picUrlValue = ""
            jumpUrlValue = ""
            background = ""
            fontValue = ""
            highlight = ""
            titleCoverValue = ""
        }

        /**
         * Returns the zone id.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 208. Value 18 (binary 10010) shifts to 1 and passes.
            if (switches2 != null && switches2[208].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12869)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the zone name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 208.
            if (switches2 != null && switches2[208].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12871)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the value read from key pic.
         */
        fun getPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 209.
            if (switches2 != null && switches2[209].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12873)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picUrlValue
        }

        /**
         * Returns the value read from key jumpUrl.
         */
        fun getJumpUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 209. Value 6 shifts to 1 and passes.
            if (switches2 != null && switches2[209].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12875)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return jumpUrlValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 209.
            if (switches2 != null && switches2[209].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12877)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 209.
            if (switches2 != null && switches2[209].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12879)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Returns the value from key foreColor.
         */
        fun getFont(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 210.
            if (switches2 != null && switches2[210].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12883)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return fontValue
        }

        /**
         * Returns the value from key titleInCover.
         */
        fun getTitleCover(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 210. Value 65 (binary 1000001) shifts to 1 and passes.
            if (switches2 != null && switches2[210].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12887)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleCoverValue
        }

        /**
         * Prints all ten raw fields, including background and highlight.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 211. RecentlyListenRecord tests bits 1 and 3 of the same
            // element.
            if (switches2 != null && switches2[211].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12889)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayCategoryZoomResponse(id=" + this.idValue + ", name='" + this.nameValue + "', picUrl='" + this.picUrlValue + "', jumpUrl='" + this.jumpUrlValue + "', lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ", background='" + this.background + "', font='" + this.fontValue + "', highlight='" + this.highlight + "', titleCover='" + this.titleCoverValue + "')"
        }
    }

    /**
     * One entry of the aggregate's commList. type is an Int whose values are not interpreted
     * anywhere in this class. Only title and pic get empty-string defaults; the three Ints default
     * to 0.
     */
    @NotProguard
    class RecentPlayCommonResponse {
        @SerializedName("type")
        private var typeValue = 0

        @SerializedName("title")
        private var titleValue: String

        @SerializedName("pic")
        private var picUrlValue: String

        @SerializedName("num")
        private var countValue = 0

        @SerializedName("index")
        private var indexValue = 0

        init {
            titleValue = ""
            picUrlValue = ""
        }

        /**
         * Returns the entry type as an Int.
         */
        fun getType(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 196. Value 3 (binary 11) shifts to 1 and passes.
            if (switches2 != null && switches2[196].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12770)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return typeValue
        }

        /**
         * Returns the title, "" when absent.
         */
        fun getTitle(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 196.
            if (switches2 != null && switches2[196].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12772)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleValue
        }

        /**
         * Returns the value read from key pic.
         */
        fun getPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 196.
            if (switches2 != null && switches2[196].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12774)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picUrlValue
        }

        /**
         * Returns the count from key num.
         */
        fun getCount(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 196.
            if (switches2 != null && switches2[196].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12776)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return countValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 197. The long-audio class tests bit 7 of the same element.
            if (switches2 != null && switches2[197].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12778)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Quotes title and picUrl and prints the three Ints bare.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 197.
            if (switches2 != null && switches2[197].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12780)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayCommonResponse(type=" + this.typeValue + ", title='" + this.titleValue + "', picUrl='" + this.picUrlValue + "', count=" + this.countValue + ", index=" + this.indexValue + ")"
        }
    }

    /**
     * One entry from geDanList. Its id is a Long, whereas albums, radios, ranks and singers use
     * Int ids. It carries thirteen fields, six of them Strings defaulting to "".
     */
    @NotProguard
    class RecentPlayFolderResponse {
        @SerializedName("id")
        private var idValue: Long = 0

        @SerializedName("name")
        private var nameValue: String

        /**
         * The JSON key is spelled creater. The string must match the incoming key exactly, or this
         * field stays at its empty default.
         */
        @SerializedName("creater")
        private var creatorNickNameValue: String

        @SerializedName("num")
        private var countValue = 0

        @SerializedName("pic")
        private var picUrlValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        /**
         * JSON key geDanType is stored as folderTypeValue and returned by getFolderType.
         */
        @SerializedName("geDanType")
        private var folderTypeValue = 0

        /**
         * JSON key dirId is stored as algorithmIdValue and returned by getAlgorithmId; the key and
         * the accessor name differ.
         */
        @SerializedName("dirId")
        private var algorithmIdValue = 0

        @SerializedName("albumPicUrl")
        private var albumPicUrlValue: String

        /**
         * JSON key dirShow is stored as an Int and exposed through the isPrivacy property, which
         * returns that Int rather than a Boolean.
         */
        @SerializedName("dirShow")
        private var isPrivacyValue = 0

        /**
         * uin is a String here, while the live entry's anchorUin is a Long.
         */
        @SerializedName("uin")
        private var uinValue: String

        @SerializedName("layerUrl")
        private var layerUrlValue: String

        init {
            nameValue = ""
            creatorNickNameValue = ""
            picUrlValue = ""
            albumPicUrlValue = ""
            uinValue = ""
            layerUrlValue = ""
        }

        /**
         * Returns the folder id as a Long.
         */
        fun getId(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 200. The MV entry class tests bits 0 and 2 of the same
            // element.
            if (switches2 != null && switches2[200].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12804)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return idValue
        }

        /**
         * Returns the folder name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 200.
            if (switches2 != null && switches2[200].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12806)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the value read from key creater.
         */
        fun getCreatorNickName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 200.
            if (switches2 != null && switches2[200].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12808)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return creatorNickNameValue
        }

        /**
         * Returns the count from key num.
         */
        fun getCount(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 201.
            if (switches2 != null && switches2[201].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12810)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return countValue
        }

        /**
         * Returns the value from key pic.
         */
        fun getPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 201. Value 24 (binary 11000) gives 3, and 3 and 1 = 1, so the
            // proxy is tried.
            if (switches2 != null && switches2[201].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12812)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picUrlValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 201.
            if (switches2 != null && switches2[201].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12814)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 201.
            if (switches2 != null && switches2[201].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12816)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Returns the geDanType value.
         */
        fun getFolderType(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 202.
            if (switches2 != null && switches2[202].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12818)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return folderTypeValue
        }

        /**
         * Returns the dirId value.
         */
        fun getAlgorithmId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 202.
            if (switches2 != null && switches2[202].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12820)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return algorithmIdValue
        }

        /**
         * Returns the value from key albumPicUrl, "" when absent.
         */
        fun getAlbumPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 202.
            if (switches2 != null && switches2[202].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12822)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return albumPicUrlValue
        }

        /**
         * A property, not a get-function, so Kotlin callers write isPrivacy without parentheses.
         */
        val isPrivacy: Int
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 7 of element 202.
                if (switches2 != null && switches2[202].toInt() shr 7 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 12824)
                    if (result.isSupported) {
                        // The cast is to non-null Int, so the proxied value must be a boxed Int.
                        return result.result as Int
                    }
                }
                return isPrivacyValue
            }

        /**
         * Returns uin as a String.
         */
        fun getUin(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 203.
            if (switches2 != null && switches2[203].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12826)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return uinValue
        }

        /**
         * Returns the value from key layerUrl.
         */
        fun getLayerUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 203.
            if (switches2 != null && switches2[203].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12828)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return layerUrlValue
        }

        /**
         * Prints all thirteen raw fields, quoting the Strings.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 203. RecentlyRoomWrapper tests bit 7 of the same element.
            if (switches2 != null && switches2[203].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12830)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayFolderResponse(id=" + this.idValue + ", name='" + this.nameValue + "', creatorNickName='" + this.creatorNickNameValue + "', count=" + this.countValue + ", picUrl='" + this.picUrlValue + "', lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ", folderType=" + this.folderTypeValue + ", algorithmId=" + this.algorithmIdValue + ", albumPicUrl='" + this.albumPicUrlValue + "', isPrivacy=" + this.isPrivacyValue + ", uin='" + this.uinValue + "', layerUrl='" + this.layerUrlValue + "')"
        }
    }

    /**
     * One live show entry. It is reached either directly from the wrapper's liveShowList or
     * through RecentlyListenRecord in the aggregate. Six Strings default to "", the numeric fields
     * to 0, and the extension map to null.
     */
    @NotProguard
    class RecentPlayLiveResponse {
        /**
         * A Long read from key anchorUin, 0 when absent.
         */
        @SerializedName("anchorUin")
        private var anchorUinValue: Long = 0

        @SerializedName("listenTime")
        private var listenTime = 0

        @SerializedName("exitTime")
        private var exitTimeValue: Long = 0

        @SerializedName("showID")
        private var showIDValue: String

        @SerializedName("title")
        private var titleValue: String

        @SerializedName("cover")
        private var coverValue: String

        @SerializedName("anchorName")
        private var anchorNameValue: String

        @SerializedName("logo")
        private var logoValue: String

        /**
         * An Int state code from key liveState, not interpreted in this class.
         */
        @SerializedName("liveState")
        private var liveStateValue = 0

        @SerializedName("visitNum")
        private var visitNumValue = 0

        @SerializedName("schema")
        private var schemaValue: String

        /**
         * A String-to-String map that init does not assign, so it stays null when businessExtInfo
         * is missing.
         */
        @SerializedName("businessExtInfo")
        private var businessExtInfoValue: HashMap<String, String>? = null

        init {
            showIDValue = ""
            titleValue = ""
            coverValue = ""
            anchorNameValue = ""
            logoValue = ""
            schemaValue = ""
        }

        /**
         * Returns anchorUin.
         */
        fun getAnchorUin(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 240.
            if (switches2 != null && switches2[240].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13121)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return anchorUinValue
        }

        /**
         * Returns the Long from key exitTime.
         */
        fun getExitTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 240. Value 16 passes; value 15 does not.
            if (switches2 != null && switches2[240].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13125)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return exitTimeValue
        }

        /**
         * Returns the String from key showID. The room class maps the same key name to a Long.
         */
        fun getShowID(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 240.
            if (switches2 != null && switches2[240].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13127)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return showIDValue
        }

        /**
         * Returns the title.
         */
        fun getTitle(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 241.
            if (switches2 != null && switches2[241].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13129)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleValue
        }

        /**
         * Returns the value from key cover.
         */
        fun getCover(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 241.
            if (switches2 != null && switches2[241].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13131)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return coverValue
        }

        /**
         * Returns the anchor name.
         */
        fun getAnchorName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 241.
            if (switches2 != null && switches2[241].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13133)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return anchorNameValue
        }

        /**
         * Returns the value from key logo.
         */
        fun getLogo(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 241.
            if (switches2 != null && switches2[241].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13135)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return logoValue
        }

        /**
         * Returns the liveState Int.
         */
        fun getLiveState(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 242.
            if (switches2 != null && switches2[242].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13137)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return liveStateValue
        }

        /**
         * Returns the visitNum Int.
         */
        fun getVisitNum(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 242. Value 7 (binary 111) shifts to 1 and passes.
            if (switches2 != null && switches2[242].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13139)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return visitNumValue
        }

        /**
         * Returns the value from key schema.
         */
        fun getSchema(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 242.
            if (switches2 != null && switches2[242].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13141)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return schemaValue
        }

        /**
         * Returns the extension map, which may be null.
         */
        fun getBusinessExtInfo(): HashMap<String, String>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 242.
            if (switches2 != null && switches2[242].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13143)
                if (result.isSupported) {
                    // Only the HashMap class is checked at runtime; the String types inside are
                    // erased.
                    return result.result as HashMap<String, String>?
                }
            }
            return businessExtInfoValue
        }

        /**
         * Prints the eleven scalar fields in declaration order.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 243.
            if (switches2 != null && switches2[243].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13145)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayLiveResponse(anchorUin=" + this.anchorUinValue + ", listenTime=" + this.listenTime + ", exitTime=" + this.exitTimeValue + ", showID='" + this.showIDValue + "', title='" + this.titleValue + "', cover='" + this.coverValue + "', anchorName='" + this.anchorNameValue + "', logo='" + this.logoValue + "', liveState=" + this.liveStateValue + ", visitNum=" + this.visitNumValue + ", schema='" + this.schemaValue + "')"
        }
    }

    /**
     * Element type shared by the listenBookList and podcastList keys. It carries its own
     * SongInfoGson under key track, like RecentPlaySongResponse. It has no toString override, so
     * printing it shows Object's default form.
     */
    @NotProguard
    class RecentPlayLongAudioResponse {
        @SerializedName("name")
        private var nameValue: String

        @SerializedName("id")
        private var idValue = 0

        @SerializedName("pmid")
        private var pmidValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("track")
        private var songInfoValue: SongInfoGson? = null

        init {
            nameValue = ""
            pmidValue = ""
        }

        /**
         * Returns the id as an Int.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 198. The getters of this class use bits 1, 3, 5 and 7 of
            // element 198, plus bit 7 of element 197 for getName.
            if (switches2 != null && switches2[198].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12788)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the name, "" when absent.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 197, the only getter in this class that reads element 197.
            if (switches2 != null && switches2[197].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12784)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the value from key pmid.
         */
        fun getPmid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 198.
            if (switches2 != null && switches2[198].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12786)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return pmidValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 198.
            if (switches2 != null && switches2[198].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12792)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the nested track, which may be null.
         */
        fun getSongInfo(): SongInfoGson? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 198.
            if (switches2 != null && switches2[198].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12790)
                if (result.isSupported) {
                    // A nullable cast, so a proxied null is returned unchanged.
                    return result.result as SongInfoGson?
                }
            }
            // Null when the track key was absent.
            return songInfoValue
        }
    }

    /**
     * Outer MV entry. Play time and index live at this level, and the MV's own fields are nested
     * in mvInfo.
     */
    @NotProguard
    class RecentPlayMvResponse {
        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        @SerializedName("mvInfo")
        private var mvInfoValue: RecentPlayMvResponseWrapper? = null

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 199.
            if (switches2 != null && switches2[199].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12799)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 200.
            if (switches2 != null && switches2[200].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12801)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * A property returning the nested details, null when mvInfo was absent.
         */
        val mvInfo: RecentPlayMvResponseWrapper?
            get() {
                val switches2 = SwordSwitches.switches2
                // Tests bit 4 of element 199.
                if (switches2 != null && switches2[199].toInt() shr 4 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 12797)
                    if (result.isSupported) {
                        return result.result as RecentPlayMvResponseWrapper?
                    }
                }
                return mvInfoValue
            }

        /**
         * Prints mvInfo first, then time and index.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 200.
            if (switches2 != null && switches2[200].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12803)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // The nested wrapper prints through its own toString, which in turn prints its singer
            // list.
            return "RecentPlayMvResponse(mvInfo=" + this.mvInfoValue + ", lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ")"
        }
    }

    /**
     * MV details nested under mvInfo. Its keys include snake_case names such as uploader_nick and
     * cover_pic, and key sid is stored as an Int in mvIdValue. Five Strings default to "", and the
     * singer list defaults to null.
     */
    @NotProguard
    class RecentPlayMvResponseWrapper {
        @SerializedName("vid")
        private var vidValue: String

        @SerializedName("sid")
        private var mvIdValue = 0

        @SerializedName("fileid")
        private var fileIdValue: String

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("uploader_nick")
        private var uploaderNickNameValue: String

        @SerializedName("type")
        private var typeValue = 0

        @SerializedName("cover_pic")
        private var picUrlValue: String

        /**
         * Each element is an MvSingerGson read from the singers array.
         */
        @SerializedName("singers")
        private var singerListValue: List<MvSingerGson>? = null

        init {
            vidValue = ""
            fileIdValue = ""
            nameValue = ""
            uploaderNickNameValue = ""
            picUrlValue = ""
        }

        /**
         * Returns the value from key vid.
         */
        fun getVid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 216.
            if (switches2 != null && switches2[216].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12935)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return vidValue
        }

        /**
         * Returns the Int from key sid.
         */
        fun getMvId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 217.
            if (switches2 != null && switches2[217].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12937)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return mvIdValue
        }

        /**
         * Returns the value from key fileid.
         */
        fun getFileId(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 217.
            if (switches2 != null && switches2[217].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12939)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return fileIdValue
        }

        /**
         * Returns the MV name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 217.
            if (switches2 != null && switches2[217].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12941)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the value from key uploader_nick.
         */
        fun getUploaderNickName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 217.
            if (switches2 != null && switches2[217].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12943)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return uploaderNickNameValue
        }

        /**
         * Returns the type Int.
         */
        fun getType(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 218.
            if (switches2 != null && switches2[218].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12945)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return typeValue
        }

        /**
         * Returns the value from key cover_pic.
         */
        fun getPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 218.
            if (switches2 != null && switches2[218].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12947)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picUrlValue
        }

        /**
         * Returns the singers list, which may be null.
         */
        fun getSingerList(): List<MvSingerGson>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 218.
            if (switches2 != null && switches2[218].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12949)
                if (result.isSupported) {
                    return result.result as List<MvSingerGson>?
                }
            }
            return singerListValue
        }

        /**
         * Prints all eight raw fields.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 218. The singer entry class tests bit 7 of the same element.
            if (switches2 != null && switches2[218].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12951)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayMvResponseWrapper(vid='" + this.vidValue + "', mvId=" + this.mvIdValue + ", fileId='" + this.fileIdValue + "', name='" + this.nameValue + "', uploaderNickName='" + this.uploaderNickNameValue + "', type=" + this.typeValue + ", picUrl='" + this.picUrlValue + "', singerList=" + this.singerListValue + ")"
        }
    }

    /**
     * One radio entry. Four Strings default to "", four Ints to 0 and lastTime to 0L.
     */
    @NotProguard
    class RecentPlayRadioResponse {
        @SerializedName("id")
        private var idValue = 0

        @SerializedName("pmid")
        private var pmidValue: String

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("singerName")
        private var singerNameValue: String

        @SerializedName("num")
        private var countValue = 0

        @SerializedName("pic")
        private var picUrlValue: String

        /**
         * An Int from key radioType, not interpreted in this class.
         */
        @SerializedName("radioType")
        private var radioTypeValue = 0

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        init {
            pmidValue = ""
            nameValue = ""
            singerNameValue = ""
            picUrlValue = ""
        }

        /**
         * Returns the radio id.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 212.
            if (switches2 != null && switches2[212].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12901)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the value from key pmid.
         */
        fun getPmid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 212.
            if (switches2 != null && switches2[212].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12903)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return pmidValue
        }

        /**
         * Returns the radio name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 213.
            if (switches2 != null && switches2[213].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12905)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the singer name.
         */
        fun getSingerName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 213.
            if (switches2 != null && switches2[213].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12907)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return singerNameValue
        }

        /**
         * Returns the count from key num.
         */
        fun getCount(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 213.
            if (switches2 != null && switches2[213].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12909)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return countValue
        }

        /**
         * Returns the value from key pic.
         */
        fun getPicUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 213.
            if (switches2 != null && switches2[213].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12911)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picUrlValue
        }

        /**
         * Returns radioType.
         */
        fun getRadioType(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 214.
            if (switches2 != null && switches2[214].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12913)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return radioTypeValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 214.
            if (switches2 != null && switches2[214].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12915)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 214.
            if (switches2 != null && switches2[214].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12917)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Prints all nine raw fields.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 214.
            if (switches2 != null && switches2[214].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12919)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayRadioResponse(id=" + this.idValue + ", pmid='" + this.pmidValue + "', name='" + this.nameValue + "', singerName='" + this.singerNameValue + "', count=" + this.countValue + ", picUrl='" + this.picUrlValue + "', radioType=" + this.radioTypeValue + ", lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ")"
        }
    }

    /**
     * One entry from topList. Its four String fields default to "".
     */
    @NotProguard
    class RecentPlayRankResponse {
        @SerializedName("id")
        private var idValue = 0

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("pic")
        private var picUrl: String

        /**
         * JSON key h5JumpUrl is stored as jumpUrlValue and returned by getJumpUrl.
         */
        @SerializedName("h5JumpUrl")
        private var jumpUrlValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        @SerializedName("logoUrl")
        private var logoUrlValue: String

        init {
            nameValue = ""
            picUrl = ""
            jumpUrlValue = ""
            logoUrlValue = ""
        }

        /**
         * Returns the id.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 220. The singer class tests bits 1 and 3 of the same element.
            if (switches2 != null && switches2[220].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12967)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 221.
            if (switches2 != null && switches2[221].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12969)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the value from key h5JumpUrl.
         */
        fun getJumpUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 221.
            if (switches2 != null && switches2[221].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12973)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return jumpUrlValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 221.
            if (switches2 != null && switches2[221].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12975)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the value from key logoUrl.
         */
        fun getLogoUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 222.
            if (switches2 != null && switches2[222].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12979)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return logoUrlValue
        }

        /**
         * Declared after getLogoUrl but tests a lower bit, bit 0 of element 222. The bit comes
         * from the code, not from declaration order.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[222].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12977)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Prints all seven raw fields, including picUrl.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 222.
            if (switches2 != null && switches2[222].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12981)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayRankResponse(id=" + this.idValue + ", name='" + this.nameValue + "', picUrl='" + this.picUrl + "', jumpUrl='" + this.jumpUrlValue + "', lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ", logoUrl='" + this.logoUrlValue + "')"
        }
    }

    /**
     * One room entry. Its four String fields are val and assigned once in init; showID is a Long
     * here and is read from key showID.
     */
    @NotProguard
    class RecentPlayRoomResponse {
        @SerializedName("showID")
        private var showIdValue: Long = 0

        @SerializedName("showMid")
        private val showMidValue: String

        @SerializedName("title")
        private val titleValue: String

        @SerializedName("coverUrl")
        private val coverValue: String

        @SerializedName("scheme")
        private val schemaValue: String

        /**
         * JSON key closed is stored as an Int in stateValue and returned by getState.
         */
        @SerializedName("closed")
        private var stateValue = 0

        /**
         * JSON key latestTs, not lastTime, supplies this class's last play time.
         */
        @SerializedName("latestTs")
        private var lastPlayTimeValue: Long = 0

        init {
            showMidValue = ""
            titleValue = ""
            coverValue = ""
            schemaValue = ""
        }

        /**
         * Returns the Long showID.
         */
        fun getShowId(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 236. From here on this class uses bits 4, 6 and 7 of element
            // 236, then the consecutive bits 0 to 3 of element 237.
            if (switches2 != null && switches2[236].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13093)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return showIdValue
        }

        /**
         * Returns the title.
         */
        fun getTitle(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 236.
            if (switches2 != null && switches2[236].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13095)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleValue
        }

        /**
         * Returns the value from key coverUrl.
         */
        fun getCover(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 236.
            if (switches2 != null && switches2[236].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13096)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return coverValue
        }

        /**
         * Returns the value from key scheme.
         */
        fun getSchema(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 237.
            if (switches2 != null && switches2[237].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13097)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return schemaValue
        }

        /**
         * Returns the Int from key closed.
         */
        fun getState(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 237.
            if (switches2 != null && switches2[237].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13098)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return stateValue
        }

        /**
         * Returns the value from key latestTs.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 237.
            if (switches2 != null && switches2[237].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13099)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Prints all seven raw fields, including showMid.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 237. The album class starts at bit 4 of this element.
            if (switches2 != null && switches2[237].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13100)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlayRoomResponse(showId=" + this.showIdValue + ", showMid='" + this.showMidValue + "', title='" + this.titleValue + "', cover='" + this.coverValue + "', schema='" + this.schemaValue + "', state=" + this.stateValue + ", lastPlayTime=" + this.lastPlayTimeValue + ")"
        }
    }

    /**
     * One singer entry from singerList. Three Strings default to "", id and index to 0.
     */
    @NotProguard
    class RecentPlaySingerResponse {
        @SerializedName("id")
        private var idValue = 0

        @SerializedName("mid")
        private var midValue: String

        @SerializedName("pmid")
        private var pMidValue: String

        @SerializedName("name")
        private var nameValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("index")
        private var indexValue = 0

        init {
            midValue = ""
            pMidValue = ""
            nameValue = ""
        }

        /**
         * Returns the id.
         */
        fun getId(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 218.
            if (switches2 != null && switches2[218].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12952)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return idValue
        }

        /**
         * Returns the mid.
         */
        fun getMid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 219.
            if (switches2 != null && switches2[219].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12954)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return midValue
        }

        /**
         * Returns the value from key pmid.
         */
        fun getPMid(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 219.
            if (switches2 != null && switches2[219].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12956)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return pMidValue
        }

        /**
         * Returns the name.
         */
        fun getName(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 219.
            if (switches2 != null && switches2[219].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12958)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return nameValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 219.
            if (switches2 != null && switches2[219].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12960)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the index.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 220.
            if (switches2 != null && switches2[220].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12962)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }

        /**
         * Prints all six raw fields.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 220.
            if (switches2 != null && switches2[220].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12964)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RecentPlaySingerResponse(id=" + this.idValue + ", mid='" + this.midValue + "', pMid='" + this.pMidValue + "', name='" + this.nameValue + "', lastPlayTime=" + this.lastPlayTimeValue + ", index=" + this.indexValue + ")"
        }
    }

    /**
     * One song from songList. It pairs a nested SongInfoGson with a last play time and a listen
     * count.
     */
    @NotProguard
    class RecentPlaySongResponse {
        @SerializedName("track")
        private var songInfoValue: SongInfoGson? = null

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        @SerializedName("listenCnt")
        private var listenCnt = 0

        /**
         * Returns the nested track, null when absent.
         */
        fun getSongInfo(): SongInfoGson? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 192.
            if (switches2 != null && switches2[192].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12740)
                if (result.isSupported) {
                    return result.result as SongInfoGson?
                }
            }
            return songInfoValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 192.
            if (switches2 != null && switches2[192].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12742)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Prints the three raw fields, including listenCnt.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 193.
            if (switches2 != null && switches2[193].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12746)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // songInfo prints through SongInfoGson's own toString, or as null.
            return "RecentPlaySongResponse(songInfo=" + this.songInfoValue + ", lastPlayTime=" + this.lastPlayTimeValue + ", listenCnt=" + this.listenCnt + ")"
        }
    }

    /**
     * Pairs one live record with an index in the aggregate's liveShowList. It has no toString
     * override.
     */
    @NotProguard
    class RecentlyListenRecord {
        @SerializedName("record")
        private var recordValue: RecentPlayLiveResponse? = null

        @SerializedName("index")
        private var indexValue = 0

        /**
         * Returns the wrapped live entry, null when record was absent.
         */
        fun getRecord(): RecentPlayLiveResponse? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 211.
            if (switches2 != null && switches2[211].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12892)
                if (result.isSupported) {
                    return result.result as RecentPlayLiveResponse?
                }
            }
            return recordValue
        }

        /**
         * Returns the index. It is declared after getRecord but tests the lower bit, bit 1 of
         * element 211.
         */
        fun getIndex(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && switches2[211].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12890)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return indexValue
        }
    }

    /**
     * Pairs one room with an index in the aggregate's roomList.
     */
    @NotProguard
    class RecentlyRoomWrapper {
        @SerializedName("index")
        private var index = 0

        @SerializedName("room")
        private var roomListValue: RecentPlayRoomResponse? = null

        /**
         * Returns a single RecentPlayRoomResponse, not a list, despite the accessor's name.
         */
        fun getRoomList(): RecentPlayRoomResponse? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 203.
            if (switches2 != null && switches2[203].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12832)
                if (result.isSupported) {
                    return result.result as RecentPlayRoomResponse?
                }
            }
            return roomListValue
        }
    }

    /**
     * One entry from specialCommList. Its id is a String val, and id, title and pic default to ""
     * through init.
     */
    @NotProguard
    class RecentlySpecialCommonEntry {
        @SerializedName("type")
        private var typeValue = 0

        @SerializedName("id")
        private val id: String

        @SerializedName("title")
        private val titleValue: String

        @SerializedName("pic")
        private val picValue: String

        @SerializedName("lastTime")
        private var lastTimeValue: Long = 0

        init {
            id = ""
            titleValue = ""
            picValue = ""
        }

        /**
         * Returns the type Int.
         */
        fun getType(): Int {
            val switches2 = SwordSwitches.switches2
            // Tests bit 6 of element 232.
            if (switches2 != null && switches2[232].toInt() shr 6 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13063)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return typeValue
        }

        /**
         * Returns the title.
         */
        fun getTitle(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 233. The remaining accessors of this class use the
            // consecutive bits 1, 2 and 3.
            if (switches2 != null && switches2[233].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13065)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleValue
        }

        /**
         * Returns the value from key pic.
         */
        fun getPic(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 233.
            if (switches2 != null && switches2[233].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13066)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return picValue
        }

        /**
         * Returns the Long from key lastTime.
         */
        fun getLastTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 233.
            if (switches2 != null && switches2[233].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13067)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastTimeValue
        }

        /**
         * Its output format differs from the other classes: no quotes and no space after commas.
         */
        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 233.
            if (switches2 != null && switches2[233].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 13068)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // A defaulted entry prints as
            // RecentlySpecialCommonEntry(type=0,id=,title=,pic=,lastTime=0).
            return "RecentlySpecialCommonEntry(type=" + typeValue + ",id=" + id + ",title=" + titleValue + ",pic=" + picValue + ",lastTime=" + lastTimeValue + ")"
        }
    }

    /**
     * One VR album entry. Four String vals default to "". singerMID and the ext map default to
     * null, and lastTime defaults to 0L.
     */
    @NotProguard
    class RecentlyVRAlbumResponse {
        @SerializedName("title")
        private val titleValue: String

        @SerializedName("desc")
        private val descValue: String

        @SerializedName("cover")
        private val coverValue: String

        /**
         * Nullable, unlike the other Strings in this class, so getSingerMid can return null from
         * the field path.
         */
        @SerializedName("singerMID")
        private var singerMidValue: String? = null

        /**
         * A String-to-String map from key ext, null when absent.
         */
        @SerializedName("ext")
        private var extraInfoValue: HashMap<String, String>? = null

        @SerializedName("jumpURL")
        private val jumpUrlValue: String

        @SerializedName("lastTime")
        private var lastPlayTimeValue: Long = 0

        init {
            titleValue = ""
            descValue = ""
            coverValue = ""
            jumpUrlValue = ""
        }

        /**
         * Returns the title.
         */
        fun getTitle(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 0 of element 195. This class uses bits 0 to 5 of element 195 plus bit 7 of
            // element 194.
            if (switches2 != null && switches2[195].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12761)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return titleValue
        }

        /**
         * Returns the value from key desc.
         */
        fun getDesc(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 1 of element 195.
            if (switches2 != null && switches2[195].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12762)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return descValue
        }

        /**
         * Returns the value from key cover.
         */
        fun getCover(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of element 195.
            if (switches2 != null && switches2[195].toInt() shr 2 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12763)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return coverValue
        }

        /**
         * Returns the value from key jumpURL.
         */
        fun getJumpUrl(): String {
            val switches2 = SwordSwitches.switches2
            // Tests bit 3 of element 195.
            if (switches2 != null && switches2[195].toInt() shr 3 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12764)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return jumpUrlValue
        }

        /**
         * Returns the lastTime timestamp.
         */
        fun getLastPlayTime(): Long {
            val switches2 = SwordSwitches.switches2
            // Tests bit 4 of element 195.
            if (switches2 != null && switches2[195].toInt() shr 4 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12765)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return lastPlayTimeValue
        }

        /**
         * Returns the ext map, which may be null.
         */
        fun getExtraInfo(): HashMap<String, String>? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 5 of element 195.
            if (switches2 != null && switches2[195].toInt() shr 5 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12766)
                if (result.isSupported) {
                    // Only the HashMap class is checked at runtime; key and value types are
                    // erased.
                    return result.result as HashMap<String, String>?
                }
            }
            return extraInfoValue
        }

        /**
         * Returns the value from key singerMID, which may be null.
         */
        fun getSingerMid(): String? {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of element 194, the only getter in this class that reads that element.
            if (switches2 != null && switches2[194].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 12760)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return singerMidValue
        }

        /**
         * Declares a companion object with no members.
         */
        companion object {}
    }
}
