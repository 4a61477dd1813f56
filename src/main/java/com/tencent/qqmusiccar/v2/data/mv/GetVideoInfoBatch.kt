/*
 * Groups fixed lists of snake_case video field keys under one nested object, from a full set of
 * fifty-three keys down to sets of fifteen and fourteen keys. Only the last three lists are
 * visible outside the object.
 */
package com.tencent.qqmusiccar.v2.data.mv

object GetVideoInfoBatch {

    /**
     * Each list is a mutable ArrayList created once in this singleton, so adding or removing keys
     * through any reference changes it for every later user.
     */
    object REQUIRED {
        private val basicFields = arrayListOf(
            "vid",
            "type",
            "sid",
            "cover_pic",
            "first_frame_pic",
            "duration",
            "fileid",
            "filesize",
            "msg",
            "video_switch",
            "name",
            "desc",
            "gmid",
            "extern_id",
            "aspect_state",
            "code",
            "new_switch",
            "video_pay",
            "hint",
            "avd",
            "width",
            "height"
        )

        /**
         * Covers identity, media files, favourite status, play count, uploader, singers, related
         * songs and long-form metadata such as directors, cast and episode counts.
         */
        val fullFields = arrayListOf(
            "vid",
            "type",
            "sid",
            "cover_pic",
            "first_frame_pic",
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
            "gmid",
            "extern_id",
            "aspect_state",
            "code",
            "related_songs",
            "new_switch",
            "video_pay",
            "hint",
            "avd",
            "new_hot_delivery",
            "second_title",
            "english_title",
            "alias",
            "production_year",
            "area",
            "language",
            "directors",
            "presenter",
            "leading_actor",
            "costar",
            "production_supervisor",
            "episode_updated",
            "total_episode",
            "qqlive_type",
            "new_pic_hz",
            "new_pic_vt",
            "mini_program_url",
            "qqlive_icon_url",
            "qqlive_type_name",
            "width",
            "height"
        )

        /**
         * Every key here also appears in fullFields. It keeps the identity, cover, duration, file
         * and size keys plus aspect, width and height, and drops the name, uploader and
         * descriptive metadata keys.
         */
        val compactFields = arrayListOf(
            "vid",
            "type",
            "sid",
            "cover_pic",
            "first_frame_pic",
            "duration",
            "fileid",
            "filesize",
            "gmid",
            "extern_id",
            "aspect_state",
            "code",
            "avd",
            "width",
            "height"
        )

        /**
         * Unlike compactFields, this list is not a subset of fullFields because it adds schema. It
         * keeps the name, play count and artwork keys but leaves out file ids and sizes.
         */
        val miniFields = arrayListOf(
            "vid",
            "type",
            "sid",
            "cover_pic",
            "gmid",
            "playcnt",
            "duration",
            "name",
            "qqlive_icon_url",
            "new_pic_hz",
            "episode_updated",
            "new_hot_delivery",
            "mini_program_url",
            "schema"
        )
    }


}
