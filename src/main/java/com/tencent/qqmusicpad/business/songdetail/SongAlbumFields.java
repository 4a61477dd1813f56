/*
 * String keys for a song's album data. FIELD_NAME holds the same value as SongFields.ALBUM, and
 * the other keys are plain lowercase words.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongAlbumFields {
    /**
     * 专辑信息
     */
    public static final String FIELD_NAME = "album";
    
    public static final String ID = "id";
    
    public static final String NAME = "name";
    
    public static final String MID = "mid";
    
    public static final String SUBTITLE = "subtitle";
    
    public static final String TITLE = "title";
}
