/*
 * String keys for a song's file data, with FIELD_NAME equal to SongFields.FILE. Most keys give a
 * size for one format and follow the pattern size_, then bitrate, then format.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongFileFields {
    /**
     * 文件信息
     */
    public static final String FIELD_NAME = "file";
    
    /**
     * This key is the snake_case media_mid, not the plain mid used in SongFields.
     */
    public static final String MEDIA_MID = "media_mid";
    
    /**
     * 128MP3
     */
    public static final String SIZE_128MP3 = "size_128mp3";
    
    /**
     * 320MP3
     */
    public static final String SIZE_320MP3 = "size_320mp3";
    
    /**
     * APE无损
     */
    public static final String SIZE_APE = "size_ape";
    
    /**
     * 预览
     */
    public static final String SIZE_TRY = "size_try";
    
    /**
     * 试听开始时间
     */
    public static final String TRY_BEGIN = "try_begin";
    
    /**
     * 试听结束时间
     */
    public static final String TRY_END = "try_end";

    /**
     * DTS
     */
    public static final String SIZE_DTS = "size_dts";
    
    /**
     * The bitrate comes before the format in both the constant name and its value; SIZE_192AAC is
     * size_192aac.
     */
    public static final String SIZE_192AAC = "size_192aac";
    
    public static final String SIZE_96AAC = "size_96aac";
    
    public static final String SIZE_24AAC = "size_24aac";
    
    public static final String SIZE_48AAC = "size_48aac";
    
    public static final String SIZE_192OGG = "size_192ogg";
    
    public static final String SIZE_FLAC = "size_flac";

}
