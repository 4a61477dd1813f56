/*
 * Holds two fixed lists of the field names that video info requests ask for: one for batch video
 * info and one for related videos. Each list is built once, and both getters return that same
 * mutable instance every time, so any change a caller makes is seen by every later caller.
 */
package com.tencent.qqmusiccar.mv

object MVRequired {

    /**
     * Holds the basic video metadata plus the grading and star fields, but only the uploader's
     * nickname.
     */
    private val requiredFields: ArrayList<String> = arrayListOf(
        "code",
        "vid",
        "type",
        "sid",
        "cover_pic",
        "duration",
        "fileid",
        "filesize",
        "isfav",
        "msg",
        "video_switch",
        "name",
        "desc",
        "playcnt",
        "pubdate",
        "singers",
        "pay",
        "pay_info",
        "trace",
        "gmid",
        "extern_id",

        "definition_grade",
        "quality_level",
        "star_cnt",
        "is_star",
        "uploader_nick",

        "new_switch",
        "video_pay",
        "related_songs"
    )

    /**
     * Shares the basic metadata with requiredFields and adds uploader profile fields and
     * aspect_state. It omits trace, definition_grade, quality_level, star_cnt, is_star, new_switch
     * and video_pay.
     */
    private val requiredUploaderFields: ArrayList<String> = arrayListOf(
        "code",
        "vid",
        "type",
        "sid",
        "cover_pic",
        "duration",
        "fileid",
        "filesize",
        "isfav",
        "msg",
        "video_switch",
        "name",
        "desc",
        "playcnt",
        "pubdate",
        "singers",

        "uploader_headurl",
        "uploader_nick",
        "uploader_uin",
        "uploader_encuin",
        "uploader_follower_num",
        "uploader_hasfollow",
        "pay",
        "pay_info",
        "gmid",
        "extern_id",

        "aspect_state",
        "code",
        "related_songs",
    )

    /**
     * Fields asked for in the batch video info request (get_video_info_batch).
     */
    fun videoInfoRequired(): ArrayList<String> = requiredFields

    /**
     * Fields asked for the related videos of a vid (rec_video_byvid), which can be uploaders' MVs.
     */
    fun relativeVideoRequired(): ArrayList<String> = requiredUploaderFields

}
