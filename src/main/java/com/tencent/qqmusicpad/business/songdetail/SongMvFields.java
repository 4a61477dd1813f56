/*
 * String keys for a song's MV data; FIELD_NAME equals SongFields.MV.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongMvFields {
	/**
     * MV信息
     */
    public static final String FIELD_NAME = "mv";
    
    public static final String ID = "id";
    
    public static final String VID = "vid";

}
