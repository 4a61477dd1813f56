/*
 * String keys for a song's volume data (gain, peak and lra); FIELD_NAME equals SongFields.VOLUME.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongVolumeFields {
	/**
     * 音量信息
     */
    public static final String FIELD_NAME = "volume";
    
    public static final String GAIN = "gain";
    
    public static final String PEAK = "peak";
    
    public static final String LRA = "lra";

}
