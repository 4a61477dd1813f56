/*
 * Key names for the fields of a song record. Several values (album, singer, volume, file, action,
 * pay, ksong and mv) equal the FIELD_NAME of the matching Song*Fields interface, which supplies
 * the keys for that part. NAME and TITLE carry the same description yet are different keys.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongFields {
    
    /**
     * 歌曲id
     */
    public static final String ID = "id";
    
    /**
     * 曲名
     */
    public static final String NAME = "name";
    
    /**
     * 曲名
     */
    public static final String TITLE = "title";
    
    /**
     * 时长
     */
    public static final String INTERVAL = "interval";
    
    /**
     * 媒体Mid
     */
    public static final String MID = "mid";

    /**
     * 媒体类型
     */
    public static final String TYPE = "type";

    /**
     * 语言
     */
    public static final String LANGUAGE = "language";
    
    /**
     * 曲风
     */
    public static final String GENRE = "genre";

    /**
     * 发行时间
     */
    public static final String TIME_PUBLIC = "time_public";

    /**
     * 编者信息
     */
    public static final String FNOTE = "fnote";
    
    /**
     * 副标题
     */
    public static final String SUBTITILE = "subtitle";

    /**
     * 专辑信息集合
     */
    public static final String ALBUM = "album";
    
    /**
     * 歌手集合
     */
    public static final String SINGER = "singer";

    /**
     * 音量集合
     */
    public static final String VOLUME = "volume";
    
    /**
     * 用于排序的出现在专辑的index
     */
    public static final String INDEX_ALBUM = "index_album";
    
    /**
     * 用于排序的cd index
     */
    public static final String INDEX_CD = "index_cd";

    /**
     * 文件信息
     */
    public static final String FILE = "file";
    
    /**
     * The constant name says smart label, but the key string is just label.
     */
    public static final String SMART_LABEL = "label";
    
    /**
     * 是否独家
     */
    public static final String IS_ONLY = "isonly";
    
    /**
     * 切换类型标记
     */
    public static final String ACTION = "action";

    public static final String STATUS = "status";

    /**
     * PV，用于排序
     */
    public static final String PINGPONG = "pingpong";

    /**
     * 云币收费歌曲相关信息
     */
    public static final String PAY = "pay";
    
    /**
     * The key is the single word favcount, with no separator.
     */
    public static final String FAV_COUNT = "favcount";
    
    /**
     * 伴唱
     */
    public static final String KSONG = "ksong";
    
    /**
     * 可播放的URL
     */
    public static final String URL = "url";
    
    /**
     * MV
     */
    public static final String MV = "mv";
    
    /**
     * Distinct from TYPE: this key is songtype, while TYPE is type.
     */
    public static final String SONG_TYPE = "songtype";

}
