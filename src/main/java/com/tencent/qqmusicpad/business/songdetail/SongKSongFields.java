/*
 * String keys for a song's ksong data; FIELD_NAME equals SongFields.KSONG.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongKSongFields {
	/**
     * KSong
     */
    public static final String FIELD_NAME = "ksong";
    
    public static final String ID = "id";
    
    public static final String MID = "mid";

}
