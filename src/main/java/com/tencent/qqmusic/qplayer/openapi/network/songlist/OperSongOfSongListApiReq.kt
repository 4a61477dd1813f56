/*
 * Builds the request that adds or removes songs in a song list. The three song lists are
 * @Transient, so Gson skips them and sends the comma-joined string fields in their place.
 */
package com.tencent.qqmusic.qplayer.openapi.network.songlist

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOpiRequest

class OperSongOfSongListApiReq(
   @SerializedName("cmd")
   val operCMD: @OperSongOfSongListCMD Int,
   @SerializedName("dissid")
   val songListId: String = "",
   @Transient
   val songIdList: List<Long>? = null,
   @Transient
   val songMidList: List<String>? = null,
   @Transient
   val songTypeList: List<String>? = null,
): BaseOpiRequest("fcg_music_custom_oper_song_of_songlist.fcg") {
   @SerializedName("song_ids")
   var songIds: String = ""
      set(value) {
         field = value
      }

   @SerializedName("song_mids")
   var songMids: String = ""
      set(value) {
         field = value
      }

   @SerializedName("song_types")
   var songTypes: String = ""
      set(value) {
         field = value
      }

   /**
    * A null list leaves its string empty, and so does an empty list; listOf(101L, 202L) becomes
    * "101,202".
    */
   init {
      songIdList?.let {
         songIds = it.joinToString(",")
      }
      songMidList?.let {
         songMids = it.joinToString(",")
      }
      songTypeList?.let {
         songTypes = it.joinToString(",")
      }
   }
}
