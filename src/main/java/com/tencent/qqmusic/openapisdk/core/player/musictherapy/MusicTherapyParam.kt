/*
 * Carries the playback parameters of a therapy session: a play duration, a nested
 * AIMusicTherapyParam and a float volume array, with Gson field names. Equality and hashing are
 * overridden so that the array is compared by its contents. deepCopy builds new parameter objects
 * and gives the nested settings their own element list.
 */
package com.tencent.qqmusic.openapisdk.core.player.musictherapy

import com.google.gson.annotations.SerializedName

data class MusicTherapyParam(
    //播放时长
    @SerializedName("playDuration")
    val playDuration: Long = 0,
    //AI Music-Therapy参数
    @SerializedName("aiMusicTherapyParam")
    val aiMusicTherapyParam: AIMusicTherapyParam = AIMusicTherapyParam(),
    @SerializedName("volumeArray")
    val volumeArray: FloatArray = FloatArray(0)
) {


    //深拷贝,Kotlin的拷贝默认为浅拷贝
    fun deepCopy(): MusicTherapyParam {
        val aiMusicTherapyParam = AIMusicTherapyParam(
            enableSpatialAudio = this.aiMusicTherapyParam.enableSpatialAudio,
            audioDensity = this.aiMusicTherapyParam.audioDensity,
            audioSpatialSense = this.aiMusicTherapyParam.audioSpatialSense,
            audioBrightness = this.aiMusicTherapyParam.audioBrightness,
            musicTherapyElementList = ArrayList<MusicTherapyElementEnum>().also {
                // Copying the elements into a new ArrayList means that changing the copy's element
                // list leaves this instance's list unchanged.
                it.addAll(this.aiMusicTherapyParam.musicTherapyElementList)
            }
        )
        return MusicTherapyParam(
            playDuration = this.playDuration,
            aiMusicTherapyParam = aiMusicTherapyParam,
            volumeArray = this.volumeArray
        )
    }

    /**
     * A data class compares arrays by reference, so contentEquals is needed for two params with
     * equal volumes to be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicTherapyParam) return false

        if (this.playDuration != other.playDuration) return false
        if (this.aiMusicTherapyParam != other.aiMusicTherapyParam) return false
        if (!this.volumeArray.contentEquals(other.volumeArray)) return false

        return true
    }

    /**
     * This hash follows equals: it uses contentHashCode, so equal volume arrays give the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = playDuration.hashCode()
        result = 31 * result + aiMusicTherapyParam.hashCode()
        result = 31 * result + volumeArray.contentHashCode()
        return result
    }


}
