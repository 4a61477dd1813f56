/*
 * String keys for a song's action data. FIELD_NAME has the same value as SongFields.ACTION, so
 * either constant names that entry.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongActionFields {
    /**
     * 切换类型标记
     */
    public static final String FIELD_NAME = "action";
    
    public static final String SWITCH = "switch";
    
    public static final String ALERT = "alert";
    
    public static final String ICONS = "icons";

    public static final String MSG_ID = "msgid";
    
    public static final String MSG_PAY = "msgpay";
    
    public static final String MSG_SHARE = "msgshare";
    
    public static final String MSG_DOWN = "msgdown";
    
    public static final String MSG_FAV = "msgfav";
}
