package com.tencent.qqmusic.openapisdk.model.apksong;

/**
 * 歌曲类型
 */
public interface SongType {
    /**
     * 本地歌曲
     */
    int SONGTYPE_LOCAL = 0;
    /**
     * 服务器形式的qq音乐
     */
    int SONGTYPE_SERVER_QQSONG = 1;

    /**
     * qrc类型的qq音乐
     */
    int SONGTYPE_QQSONG = 2;

    /**
     * 老版本的soso歌曲
     */
    int SONGTYPE_SOSO = 4;

    /**
     * 未匹配到服务器的本地歌曲
     */
    int SONGTYPR_LOCAL_NOTMATCH_SERVER = 5;

    /**
     * 另一个soso歌曲类型
     */
    @Deprecated
    int SONGTYPE_GOSOSO_COPYRIGHT = 6;

    /**
     * 另一个soso歌曲类型
     */
    @Deprecated
    int SONGTYPE_GOSOSO_NOT_COPYRIGHT = 8;

    /**
     * 直接是播放的url
     */
    int SONGTYPE_PURE_URL = 10;

    /**
     * 推送 or 回退 or 错误码相关
     */
    int SONGTYPE_PURE_URL_SERVER = 102;

    /**
     * ksong类型
     */
    int SONGTYPE_KSONG = 113;

    /**
     * ksong类型
     */
    int MLIVE_KSONG = 20000;

    /**
     * 微云歌曲类型
     */
    int SONGTYPE_WEIYUN = 200;

    /**
     * 低音质
     */
    int SONGTYPE_LOW_QUALITY = 111;

    /**
     * 铃声
     */
    int SONGTYPE_RING = 112;


    /**
     * upload歌曲
     */
    int SONGTYPE_UPLOAD_LOCAL_SONG = 21;

    /**
     * ad广告
     */
    int ADTYPE = 10001;

    /**
     * Web local 歌曲
     */
    int SONGTYPE_WEB_LOCAL = 114;


    /**
     * 电台广告
     */
    int SONGTYPE_MUSIC_RADIO_AD = 10002;
}
