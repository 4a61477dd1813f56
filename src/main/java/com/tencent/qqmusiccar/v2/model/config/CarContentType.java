/*
 * Annotation listing integer codes 1 to 7 for car content kinds, and SOURCE retention drops it at
 * compile time. These codes differ from those in BannerContentType; for example, a song is 5 here
 * but 10001 there, so the two sets cannot be mixed.
 */
package com.tencent.qqmusiccar.v2.model.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CarContentType {
    /**
     * 电台
     */
    int TYPE_RADIO = 1;

    /**
     * 歌单
     */
    int TYPE_FOLDER= 2;

    /**
     * 专辑
     */
    int TYPE_ALBUM = 3;

    /**
     * 排行
     */
    int TYPE_RANK = 4;

    /**
     * 歌曲
     */
    int TYPE_SONG = 5;

    /**
     * 全景声专辑
     */
    int TYPE_ALBUM_SURROUND_SOUND = 6;

    /**
     * MV
     */
    int TYPE_MV = 7;
}
