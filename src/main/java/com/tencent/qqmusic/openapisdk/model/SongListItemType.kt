/*
 * Defines the integer codes for a song-list item's kind, from ranking list (1) through VIP
 * playlist (9), and an IntDef annotation naming them so lint flags other literals where an
 * annotated Int is expected.
 */
package com.tencent.qqmusic.openapisdk.model

import androidx.annotation.IntDef

/**
 * The IntDef list has to name every constant below; a code added only to the companion would be
 * flagged by lint wherever it is used.
 */
@IntDef(
    SongListItemType.SONG_LIST_ITEM_TYPE_RANK,
    SongListItemType.SONG_LIST_ITEM_TYPE_FOLDER,
    SongListItemType.SONG_LIST_ITEM_TYPE_MY_LIKE,
    SongListItemType.SONG_LIST_ITEM_TYPE_RECENT_PLAY_LIST,
    SongListItemType.SONG_LIST_ITEM_TYPE_DAILY_RECOMMEND,
    SongListItemType.SONG_LIST_ITEM_TYPE_RADIO,
    SongListItemType.SONG_LIST_ITEM_TYPE_FOLDER_BUSINESS,
    SongListItemType.SONG_LIST_ITEM_TYPE_VOICE_SEARCH,
    SongListItemType.SONG_LIST_ITEM_TYPE_FOLDER_VIP
)
@Target(AnnotationTarget.TYPE)
public annotation class SongListItemType {


    public companion object {
        /**
         * 排行榜
         */
        public const val SONG_LIST_ITEM_TYPE_RANK: Int = 1

        /**
         * 歌单
         */
        public const val SONG_LIST_ITEM_TYPE_FOLDER: Int = 2

        /**
         * 我喜欢
         */
        public const val SONG_LIST_ITEM_TYPE_MY_LIKE: Int = 3

        /**
         * 最近播放
         */
        public const val SONG_LIST_ITEM_TYPE_RECENT_PLAY_LIST: Int = 4

        /**
         * 每日推荐
         */
        public const val SONG_LIST_ITEM_TYPE_DAILY_RECOMMEND: Int = 5

        /**
         * 电台
         */
        public const val SONG_LIST_ITEM_TYPE_RADIO: Int = 6

        /**
         * 商务歌单
         */
        public const val SONG_LIST_ITEM_TYPE_FOLDER_BUSINESS: Int = 7

        /**
         * 语音搜索
         */
        public const val SONG_LIST_ITEM_TYPE_VOICE_SEARCH: Int = 8

        /**
         * VIP歌单
         */
        public const val SONG_LIST_ITEM_TYPE_FOLDER_VIP: Int = 9
    }
}
