/*
 * String keys for singer data; FIELD_NAME equals SongFields.SINGER.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongSingerFields {
    /**
     * 歌手信息
     */
    public static final String FIELD_NAME = "singer";
    
    public static final String ID = "id";
    
    public static final String MID = "mid";
    
    public static final String NAME = "name";
    
    public static final String TITLE = "title";
    
    /**
     * TYPE and UIN carry a singer prefix in their values, singertype and singeruin, unlike the
     * other keys.
     */
    public static final String TYPE = "singertype";
    
    public static final String UIN = "singeruin";

}
