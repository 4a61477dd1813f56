/*
 * Holds one task record parsed from JSON: its prompt, audio and cover URLs, status values, listen
 * count, nested style, singer, song, user, lyric and play objects. Gson maps each JSON key in
 * @SerializedName onto a private constructor property, and the class exposes them through getters,
 * six setters, componentN functions, copy, toString, equals and hashCode. Every one of these
 * members first reads the shared SwordSwitches.switches4 array. When the array is present and the
 * member's own bit is set, it calls SwordProxy with its own int id; a result flagged isSupported
 * replaces the normal body. Otherwise the member works on its field directly, and toString, equals
 * and hashCode never go through the getters.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * @param taskIdValue 任务id
 */

@Keep
class AICreateTaskInfo constructor (
    @SerializedName("task_id")
    private val taskIdValue: String? = null,
    @SerializedName("progress")
    private val progressValue: Int? = null,
    @SerializedName("prompt")
    private val promptValue: String? = null,
    @SerializedName("audio_url")
    private var playUrlValue: String? = null,
    @SerializedName("cover_url")
    private val coverUrlValue: String? = null,
    @SerializedName("duration")
    private val durationValue: Int? = null,
    @SerializedName("create_time")
    private val createTimeValue: String? = null,
    @SerializedName("status")
    private val taskStatusValue: Int? = null,
    @SerializedName("publish_status")
    private val publishStatusValue: Int? = null,
    @SerializedName("track_name")
    private var songNameValue: String? = null,
    @SerializedName("style")
    private val songStyleValue: SongStyle? = null,
    @SerializedName("vocalist")
    private val vocalListValue: VocalItem? = null,
    @SerializedName("song_info")
    private val createSongInfoValue: CreateSongInfo? = null,
    @SerializedName("listen_cnt")
    private val listenCountValue: Long? = null,
    @SerializedName("user_info")
    private val userInfoValue: CreateUserInfo? = null,
    @SerializedName("lyrics_struct")
    private var lyricInfoValue: AILyricInfo? = null,
    @SerializedName("scene")
    private var sceneValue: String = "0",
    @SerializedName("work_type")
    private var workTypeValue: Int = 0,
    @SerializedName("play_info")
    private var aiPlayInfoValue: AIPlayInfo? = null,
) {
   // Returns the "task_id" value, or null when the JSON had no such key. Every getter here gates
   // the proxy the same way: the switch value is shifted right by the member's bit position and
   // masked with 1. For example, a value of 4 (binary 100) shifted by 2 gives 1, so the proxy is
   // consulted, while 8 shifted by 2 gives 2, which masks to 0, so the proxy is skipped.
   fun getTaskId(): String? {
        // Read into a local once, so the null check and the indexing below both use the same array
        // reference.
        val switches4=SwordSwitches.switches4
        // A null array skips the proxy, so with no switches loaded every member just uses its
        // field. shr and and are infix calls of equal precedence evaluated left to right, so this
        // is (value shr 2) and 1.
        if(switches4!=null&&(switches4[982].toInt() shr 2 and 1)>0){
            // A getter has no argument, so null is passed along with this instance and the id
            // 41459; every member in this class passes a different id.
            val result=SwordProxy.proxyOneArg(null,this,41459)
            // Only a result flagged isSupported replaces the field; otherwise control falls
            // through to the field. The cast throws if the proxy hands back a value of another
            // type.
            if(result.isSupported)  return result.result as String?
            }
        return taskIdValue
    }

   // Gated by bit 3 of the same switch entry; falls back to the "progress" value, null when
   // absent.
   fun getProgress(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[982].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41460)
            if(result.isSupported)  return result.result as Int?
            }
        return progressValue
    }

   // Returns the "prompt" text unchanged from the JSON; gated by bit 4 of entry 982.
   fun getPrompt(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[982].toInt() shr 4 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41461)
            if(result.isSupported)  return result.result as String?
            }
        return promptValue
    }

   // Returns the "audio_url" value, or whatever setPlayUrl last stored.
   fun getPlayUrl(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[982].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41462)
            if(result.isSupported)  return result.result as String?
            }
        return playUrlValue
    }

    // The proxy receives the new URL as its argument. Because && short-circuits, it is called only
    // after the array and bit checks pass. If it reports isSupported, the method returns early and
    // the field keeps its old value.
    fun setPlayUrl(playUrl: String?) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[982].toInt() shr 6 and 1)>0&&SwordProxy.proxyOneArg(playUrl,this,41463).isSupported)return
        // Changing this field also changes hashCode and equals results, since both include
        // playUrlValue.
        playUrlValue = playUrl
    }

   // Bit 7 is the last bit of entry 982; the members after this one move on to entry 983.
   fun getCoverUrl(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[982].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41464)
            if(result.isSupported)  return result.result as String?
            }
        return coverUrlValue
    }

   fun getDuration(): Int? {
        val switches4=SwordSwitches.switches4
        // Bit 0 takes no shift, so the mask alone decides: a value of 1 or 3 enables the proxy and
        // 2 does not.
        if(switches4!=null&&(switches4[983].toInt() and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41465)
            if(result.isSupported)  return result.result as Int?
            }
        return durationValue
    }

   // Kept as the raw "create_time" string; nothing here parses it.
   fun getCreateTime(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 1 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41466)
            if(result.isSupported)  return result.result as String?
            }
        return createTimeValue
    }

   // Returns the raw "status" integer; no mapping to named states happens here.
   fun getTaskStatus(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 2 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41467)
            if(result.isSupported)  return result.result as Int?
            }
        return taskStatusValue
    }

   // Raw "publish_status" integer, held apart from the task status above.
   fun getPublishStatus(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41468)
            if(result.isSupported)  return result.result as Int?
            }
        return publishStatusValue
    }

   // Reflects the last value setSongName stored, once one has been stored.
   fun getSongName(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 4 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41469)
            if(result.isSupported)  return result.result as String?
            }
        return songNameValue
    }

    // Same early-return rule as setPlayUrl: if the proxy reports isSupported, the "track_name"
    // value is not replaced.
    fun setSongName(songName: String?) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 5 and 1)>0&&SwordProxy.proxyOneArg(songName,this,41470).isSupported)return
        songNameValue = songName
    }

   // Returns the nested object parsed from "style", or null.
   fun getSongStyle(): SongStyle? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 6 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41471)
            if(result.isSupported)  return result.result as SongStyle?
            }
        return songStyleValue
    }

   // Returns one VocalItem parsed from the "vocalist" key, or null.
   fun getVocalList(): VocalItem? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[983].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41472)
            if(result.isSupported)  return result.result as VocalItem?
            }
        return vocalListValue
    }

   // Entry 984 starts here at bit 0; falls back to the object parsed from "song_info".
   fun getCreateSongInfo(): CreateSongInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41473)
            if(result.isSupported)  return result.result as CreateSongInfo?
            }
        return createSongInfoValue
    }

   // Long from "listen_cnt", so large counts do not need to fit in an Int.
   fun getListenCount(): Long? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 1 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41474)
            if(result.isSupported)  return result.result as Long?
            }
        return listenCountValue
    }

   // Returns the nested object parsed from "user_info", or null.
   fun getUserInfo(): CreateUserInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 2 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41475)
            if(result.isSupported)  return result.result as CreateUserInfo?
            }
        return userInfoValue
    }

   // Returns the "lyrics_struct" object, or a replacement stored by setLyricInfo.
   fun getLyricInfo(): AILyricInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41476)
            if(result.isSupported)  return result.result as AILyricInfo?
            }
        return lyricInfoValue
    }

    // The proxy gets the new lyric object; if it reports isSupported, the old object stays in
    // place.
    fun setLyricInfo(lyricInfo: AILyricInfo?) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 4 and 1)>0&&SwordProxy.proxyOneArg(lyricInfo,this,41477).isSupported)return
        lyricInfoValue = lyricInfo
    }

   // Non-null, unlike most fields. When the record is built without a scene, this is the string
   // "0". Because every constructor parameter has a default, Kotlin on the JVM also emits a no-arg
   // constructor, which Gson uses, so JSON without "scene" keeps that default. The proxy branch
   // casts to non-null String.
   fun getScene(): String {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41478)
            if(result.isSupported)  return result.result as String
            }
        return sceneValue
    }

    // Accepts only non-null strings; the same early return applies when the proxy reports
    // isSupported.
    fun setScene(scene: String) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 6 and 1)>0&&SwordProxy.proxyOneArg(scene,this,41479).isSupported)return
        sceneValue = scene
    }

   // Defaults to 0. The proxy branch casts to non-null Int, so a null proxy result would throw
   // rather than fall back.
   fun getWorkType(): Int {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[984].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41480)
            if(result.isSupported)  return result.result as Int
            }
        return workTypeValue
    }

    // Bit 0 of entry 985 gates this setter; the new value goes to the proxy before anything is
    // stored.
    fun setWorkType(workType: Int) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() and 1)>0&&SwordProxy.proxyOneArg(workType,this,41481).isSupported)return
        workTypeValue = workType
    }

   // Returns the "play_info" object, or one stored later by setAiPlayInfo.
   fun getAiPlayInfo(): AIPlayInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 1 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41482)
            if(result.isSupported)  return result.result as AIPlayInfo?
            }
        return aiPlayInfoValue
    }

    // Last setter. Like the others, it stores only when the proxy is off or does not report
    // isSupported.
    fun setAiPlayInfo(aiPlayInfo: AIPlayInfo?) {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 2 and 1)>0&&SwordProxy.proxyOneArg(aiPlayInfo,this,41483).isSupported)return
        aiPlayInfoValue = aiPlayInfo
    }

    // Enables destructuring such as val (taskId, progress) = info. Component numbers follow
    // constructor parameter order, from 1 for "task_id" to 19 for "play_info". Each component has
    // its own switch bit and id, separate from the matching getter, so the two can be proxied
    // independently.
    operator fun component1(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41484)
            if(result.isSupported)  return result.result as String?
            }
        return taskIdValue
    }

    // Component 2 maps to progressValue, the second constructor parameter.
    operator fun component2(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 4 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41485)
            if(result.isSupported)  return result.result as Int?
            }
        return progressValue
    }

    operator fun component3(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41486)
            if(result.isSupported)  return result.result as String?
            }
        return promptValue
    }

    // Reads the live playUrlValue, so destructuring after setPlayUrl sees the new URL.
    operator fun component4(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 6 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41487)
            if(result.isSupported)  return result.result as String?
            }
        return playUrlValue
    }

    operator fun component5(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[985].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41488)
            if(result.isSupported)  return result.result as String?
            }
        return coverUrlValue
    }

    // Entry 986 starts here; component 6 is the duration field.
    operator fun component6(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41489)
            if(result.isSupported)  return result.result as Int?
            }
        return durationValue
    }

    operator fun component7(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 1 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41490)
            if(result.isSupported)  return result.result as String?
            }
        return createTimeValue
    }

    operator fun component8(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 2 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41491)
            if(result.isSupported)  return result.result as Int?
            }
        return taskStatusValue
    }

    operator fun component9(): Int? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41492)
            if(result.isSupported)  return result.result as Int?
            }
        return publishStatusValue
    }

    // Component 10 reads songNameValue, including any value stored by setSongName.
    operator fun component10(): String? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 4 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41493)
            if(result.isSupported)  return result.result as String?
            }
        return songNameValue
    }

    operator fun component11(): SongStyle? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41494)
            if(result.isSupported)  return result.result as SongStyle?
            }
        return songStyleValue
    }

    operator fun component12(): VocalItem? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 6 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41495)
            if(result.isSupported)  return result.result as VocalItem?
            }
        return vocalListValue
    }

    operator fun component13(): CreateSongInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[986].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41496)
            if(result.isSupported)  return result.result as CreateSongInfo?
            }
        return createSongInfoValue
    }

    // Component 14 is the Long listen count, gated by entry 987 bit 0.
    operator fun component14(): Long? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41497)
            if(result.isSupported)  return result.result as Long?
            }
        return listenCountValue
    }

    operator fun component15(): CreateUserInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 1 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41498)
            if(result.isSupported)  return result.result as CreateUserInfo?
            }
        return userInfoValue
    }

    operator fun component16(): AILyricInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 2 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41499)
            if(result.isSupported)  return result.result as AILyricInfo?
            }
        return lyricInfoValue
    }

    // Non-null scene, "0" unless set or parsed otherwise.
    operator fun component17(): String {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 3 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41500)
            if(result.isSupported)  return result.result as String
            }
        return sceneValue
    }

    // Non-null work type. As in getWorkType, a null proxy result would make the cast throw.
    operator fun component18(): Int {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 4 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41501)
            if(result.isSupported)  return result.result as Int
            }
        return workTypeValue
    }

    // Component 19 is the last one, matching the nineteenth constructor parameter.
    operator fun component19(): AIPlayInfo? {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41502)
            if(result.isSupported)  return result.result as AIPlayInfo?
            }
        return aiPlayInfoValue
    }

    // Each parameter defaults to this instance's current field, so info.copy(progressValue = 100)
    // changes only the progress. Nested objects such as the lyric or play info are passed as
    // references, so the copy shares them with the original.
    fun copy(
        taskIdValue: String? = this.taskIdValue,
        progressValue: Int? = this.progressValue,
        promptValue: String? = this.promptValue,
        playUrlValue: String? = this.playUrlValue,
        coverUrlValue: String? = this.coverUrlValue,
        durationValue: Int? = this.durationValue,
        createTimeValue: String? = this.createTimeValue,
        taskStatusValue: Int? = this.taskStatusValue,
        publishStatusValue: Int? = this.publishStatusValue,
        songNameValue: String? = this.songNameValue,
        songStyleValue: SongStyle? = this.songStyleValue,
        vocalListValue: VocalItem? = this.vocalListValue,
        createSongInfoValue: CreateSongInfo? = this.createSongInfoValue,
        listenCountValue: Long? = this.listenCountValue,
        userInfoValue: CreateUserInfo? = this.userInfoValue,
        lyricInfoValue: AILyricInfo? = this.lyricInfoValue,
        sceneValue: String = this.sceneValue,
        workTypeValue: Int = this.workTypeValue,
        aiPlayInfoValue: AIPlayInfo? = this.aiPlayInfoValue,
    ): AICreateTaskInfo {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 6 and 1)>0){
            // All 19 values are packed into one array in constructor order for the proxy, followed
            // by this instance and the id 41503.
            val result=SwordProxy.proxyMoreArgs(arrayOf<Any?>(taskIdValue,progressValue,promptValue,playUrlValue,coverUrlValue,durationValue,createTimeValue,taskStatusValue,publishStatusValue,songNameValue,songStyleValue,vocalListValue,createSongInfoValue,listenCountValue,userInfoValue,lyricInfoValue,sceneValue,workTypeValue,aiPlayInfoValue),this,41503)
            if(result.isSupported)  return result.result as AICreateTaskInfo
            }
        // A positional call, so the argument order must match the constructor exactly. Several
        // neighbouring parameters share a type, such as String? or Int?, so a swap would still
        // compile.
        return AICreateTaskInfo(taskIdValue, progressValue, promptValue, playUrlValue, coverUrlValue, durationValue, createTimeValue, taskStatusValue, publishStatusValue, songNameValue, songStyleValue, vocalListValue, createSongInfoValue, listenCountValue, userInfoValue, lyricInfoValue, sceneValue, workTypeValue, aiPlayInfoValue)
    }

    // Labels drop the Value suffix. Values come straight from the fields, so results a proxied
    // getter would return never appear here, and nested objects print through their own toString.
    override fun toString(): String {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[987].toInt() shr 7 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41504)
            if(result.isSupported)  return result.result as String
            }
        return "AICreateTaskInfo(taskId=$taskIdValue, progress=$progressValue, prompt=$promptValue, playUrl=$playUrlValue, coverUrl=$coverUrlValue, duration=$durationValue, createTime=$createTimeValue, taskStatus=$taskStatusValue, publishStatus=$publishStatusValue, songName=$songNameValue, songStyle=$songStyleValue, vocalList=$vocalListValue, createSongInfo=$createSongInfoValue, listenCount=$listenCountValue, userInfo=$userInfoValue, lyricInfo=$lyricInfoValue, scene=$sceneValue, workType=$workTypeValue, aiPlayInfo=$aiPlayInfoValue)"
    }

    // Folds all 19 fields with the multiplier 31. A default instance (16 null fields, scene "0",
    // work type 0, play info null) stays 0 through the nulls. "0".hashCode() is 48, so the scene
    // step gives 48, the work type step gives 31*48 = 1488, and the play info step gives 31*1488 =
    // 46128.
    override fun hashCode(): Int {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[989].toInt() shr 2 and 1)>0){
            val result=SwordProxy.proxyOneArg(null,this,41515)
            if(result.isSupported)  return result.result as Int
            }
        // Null fields contribute 0 at each step instead of throwing.
        var result = taskIdValue?.hashCode() ?: 0
        result = 31 * result + (progressValue?.hashCode() ?: 0)
        result = 31 * result + (promptValue?.hashCode() ?: 0)
        result = 31 * result + (playUrlValue?.hashCode() ?: 0)
        result = 31 * result + (coverUrlValue?.hashCode() ?: 0)
        result = 31 * result + (durationValue?.hashCode() ?: 0)
        result = 31 * result + (createTimeValue?.hashCode() ?: 0)
        result = 31 * result + (taskStatusValue?.hashCode() ?: 0)
        result = 31 * result + (publishStatusValue?.hashCode() ?: 0)
        result = 31 * result + (songNameValue?.hashCode() ?: 0)
        result = 31 * result + (songStyleValue?.hashCode() ?: 0)
        result = 31 * result + (vocalListValue?.hashCode() ?: 0)
        result = 31 * result + (createSongInfoValue?.hashCode() ?: 0)
        result = 31 * result + (listenCountValue?.hashCode() ?: 0)
        result = 31 * result + (userInfoValue?.hashCode() ?: 0)
        result = 31 * result + (lyricInfoValue?.hashCode() ?: 0)
        // sceneValue is non-null, so no null check is needed here.
        result = 31 * result + sceneValue.hashCode()
        // The Int is added as-is, since its hash equals its value.
        result = 31 * result + workTypeValue
        result = 31 * result + (aiPlayInfoValue?.hashCode() ?: 0)
        return result
    }

    // Compares the same 19 fields that hashCode folds, so equal objects always get equal hashes.
    // The proxy receives the other object as its argument.
    override fun equals(other: Any?): Boolean {
        val switches4=SwordSwitches.switches4
        if(switches4!=null&&(switches4[989].toInt() shr 5 and 1)>0){
            val result=SwordProxy.proxyOneArg(other,this,41518)
            if(result.isSupported)  return result.result as Boolean
            }
        if (this === other) return true
        // !is is true for null, so equals(null) returns false here.
        if (other !is AICreateTaskInfo) return false

        // For nullable values, != calls equals null-safely, so two nulls count as equal and nested
        // types decide by their own equals.
        if (taskIdValue != other.taskIdValue) return false
        if (progressValue != other.progressValue) return false
        if (promptValue != other.promptValue) return false
        if (playUrlValue != other.playUrlValue) return false
        if (coverUrlValue != other.coverUrlValue) return false
        if (durationValue != other.durationValue) return false
        if (createTimeValue != other.createTimeValue) return false
        if (taskStatusValue != other.taskStatusValue) return false
        if (publishStatusValue != other.publishStatusValue) return false
        if (songNameValue != other.songNameValue) return false
        if (songStyleValue != other.songStyleValue) return false
        if (vocalListValue != other.vocalListValue) return false
        if (createSongInfoValue != other.createSongInfoValue) return false
        if (listenCountValue != other.listenCountValue) return false
        if (userInfoValue != other.userInfoValue) return false
        if (lyricInfoValue != other.lyricInfoValue) return false
        if (sceneValue != other.sceneValue) return false
        if (workTypeValue != other.workTypeValue) return false
        if (aiPlayInfoValue != other.aiPlayInfoValue) return false

        // Reached only when every field matched.
        return true
    }
}
