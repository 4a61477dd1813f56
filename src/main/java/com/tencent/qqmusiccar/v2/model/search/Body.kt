/*
 * Models a search response body as six result groups that Gson maps from the keys "album",
 * "singer", "song", "songlist", "zhida" and "mv", each constructor parameter having a no-argument
 * default instance. Public properties and component1 to component6 expose those groups read-only,
 * and copy builds a new Body from them. Each member tests its own bit in SwordSwitches.switches2.
 * When a bit is set and SwordProxy reports support, the member returns the proxy's result,
 * otherwise it uses the private backing field. equals and hashCode both use all six fields in
 * constructor order, so equal bodies always hash alike.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its SwordSwitches bit and, when set, lets SwordProxy supply the result.
class Body (
    @SerializedName("album")  private val albumData:  SearchAlbumDataList = SearchAlbumDataList(),
    @SerializedName("singer")  private val singerData:  SearchSingerDataList = SearchSingerDataList(),
    @SerializedName("song")  private val songData:  SearchSongDataList = SearchSongDataList(),
    @SerializedName("songlist")  private val songlistData:  SearchSongListDataList = SearchSongListDataList(),
    @SerializedName("zhida")  private val zhidaData:  SearchSongDirectDataList = SearchSongDirectDataList(),
    @SerializedName("mv")  private val mvData:  SearchMVDataList = SearchMVDataList(),
) {
    public val album:SearchAlbumDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            // Bit 7 of byte 1305 is the first of a run. The following members continue at bit 0 of
            // byte 1306 and go on through bit 6 of byte 1307, one distinct bit per member.
            if (switches2 != null && ((switches2[1305].toInt() shr 7) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21648)
                if(result.isSupported) {
                    return result.result as SearchAlbumDataList
                }
            }
            return albumData
        }

    public val mv:SearchMVDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            // mv is declared second but tests bit 4 of byte 1306, after zhida's bit 3. The
            // property bits follow constructor parameter order (album, singer, song, songlist,
            // zhida, mv), not declaration order.
            if (switches2 != null && ((switches2[1306].toInt() shr 4) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21653)
                if(result.isSupported) {
                    return result.result as SearchMVDataList
                }
            }
            return mvData
        }

    public val singer:SearchSingerDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            // shr 0 leaves the value unchanged, so this tests bit 0 of byte 1306, the bit directly
            // after album's bit 7 of byte 1305.
            if (switches2 != null && ((switches2[1306].toInt() shr 0) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21649)
                if(result.isSupported) {
                    return result.result as SearchSingerDataList
                }
            }
            return singerData
        }

    public val song:SearchSongDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1306].toInt() shr 1) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21650)
                if(result.isSupported) {
                    return result.result as SearchSongDataList
                }
            }
            return songData
        }

    public val songlist:SearchSongListDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1306].toInt() shr 2) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21651)
                if(result.isSupported) {
                    return result.result as SearchSongListDataList
                }
            }
            return songlistData
        }

    public val zhida:SearchSongDirectDataList 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[1306].toInt() shr 3) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21652)
                if(result.isSupported) {
                    return result.result as SearchSongDirectDataList
                }
            }
            return zhidaData
        }

    /**
     * component1 to component6 follow constructor order, so val (album, singer, song, songlist,
     * zhida, mv) = body works. Each returns the same backing field as the matching property but
     * tests a different bit (byte 1306 bits 5 to 7, then byte 1307 bits 0 to 2), so a proxied
     * property and an unproxied component can return different objects.
     */
    public operator fun component1(): SearchAlbumDataList
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1306].toInt() shr 5) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21654)
            if(result.isSupported) {
                return result.result as SearchAlbumDataList
            }
        }
        return albumData
    }

    public operator fun component2(): SearchSingerDataList
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1306].toInt() shr 6) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21655)
            if(result.isSupported) {
                return result.result as SearchSingerDataList
            }
        }
        return singerData
    }

    public operator fun component3(): SearchSongDataList
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1306].toInt() shr 7) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21656)
            if(result.isSupported) {
                return result.result as SearchSongDataList
            }
        }
        return songData
    }

    public operator fun component4(): SearchSongListDataList
    {
        val switches2 = SwordSwitches.switches2
        // With no shift, this tests bit 0 of byte 1307. The component bits move here after bit 7
        // of byte 1306 is used by component3.
        if (switches2 != null && (switches2[1307].toInt() and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21657)
            if(result.isSupported) {
                return result.result as SearchSongListDataList
            }
        }
        return songlistData
    }

    public operator fun component5(): SearchSongDirectDataList
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 1) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21658)
            if(result.isSupported) {
                return result.result as SearchSongDirectDataList
            }
        }
        return zhidaData
    }

    public operator fun component6(): SearchMVDataList
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 2) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21659)
            if(result.isSupported) {
                return result.result as SearchMVDataList
            }
        }
        return mvData
    }

    public fun copy(
        album: SearchAlbumDataList = albumData,
        singer: SearchSingerDataList = singerData,
        song: SearchSongDataList = songData,
        songlist: SearchSongListDataList = songlistData,
        zhida: SearchSongDirectDataList = zhidaData,
        mv: SearchMVDataList = mvData,
    ): Body
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 3) and 1) > 0)
        {
            // All six arguments go through proxyMoreArgs as one array in parameter order, so album
            // sits at index 0 and mv at index 5.
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(arrayOf<Any?>(album, singer, song, songlist, zhida, mv), this,21660)
            if(result.isSupported) {
                return result.result as Body
            }
        }
        // The new Body holds the same group objects that were passed in. Because every parameter
        // defaults to this instance's field, body.copy(song = s) replaces only the song group.
        return Body(album, singer, song, songlist, zhida, mv)
    }

    public override fun equals(other: Any?): Boolean
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 6) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(other, this,21663)
            if(result.isSupported) {
                return result.result as Boolean
            }
        }
        // The identity check returns early for the same instance. After that, fields are compared
        // in constructor order and the first mismatch returns false.
        if (this === other) return true
        if (other !is Body) return false
        if (albumData != other.albumData) return false
        if (singerData != other.singerData) return false
        if (songData != other.songData) return false
        if (songlistData != other.songlistData) return false
        if (zhidaData != other.zhidaData) return false
        if (mvData != other.mvData) return false
        return true
    }

    public override fun hashCode(): Int
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 5) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21662)
            if(result.isSupported) {
                return result.result as Int
            }
        }
        // Folds the six hashes with multiplier 31 in constructor order. With every field hash
        // equal to 1, the result is 1+31+961+29791+923521+28629151 = 29583456; larger hashes
        // overflow and wrap silently in Int arithmetic.
        return ((((((albumData.hashCode() * 31 + singerData.hashCode()) * 31 + songData.hashCode()) * 31 + songlistData.hashCode()) * 31) + zhidaData.hashCode()) * 31) + mvData.hashCode()
    }

    public override fun toString(): String
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1307].toInt() shr 4) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21661)
            if(result.isSupported) {
                return result.result as String
            }
        }
        // Each group is printed through its own toString, so the detail in this output depends on
        // those classes.
        return "Body(album="  + albumData  +  ", singer="  + singerData  +  ", song="  + songData  +  ", songlist="  + songlistData  +  ", zhida="  + zhidaData  +  ", mv="  + mvData  +  ")"
    }
}
