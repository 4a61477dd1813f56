/*
 * Annotation holding integer codes for banner content kinds: song, album, radio, rank, folder, MV
 * and H5. RUNTIME retention keeps it visible through reflection. The codes are not consecutive;
 * for example, radio is 10004 and folder is 10014.
 */
package com.tencent.qqmusiccar.v2.model.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BannerContentType {

    /**
     * 歌曲
     */
    int TYPE_SONG = 10001;

    /**
     * 专辑
     */
    int TYPE_ALBUM = 10002;

    /**
     * 电台
     */
    int TYPE_RADIO = 10004;

    /**
     * 排行
     */
    int TYPE_RANK = 10005;

    /**
     * 歌单
     */
    int TYPE_FOLDER = 10014;

    /**
     * MV
     */
    int TYPE_MV = 10012;

    /**
     * H5
     */
    int TYPE_H5 = 3001;

}
