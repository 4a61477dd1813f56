/*
 * String keys for extra song attributes: long radio, bpm, add time, replacement id, subtype, rank
 * and rc fields.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongExtraFields {
    public static final String LONG_RADIO = "longradio";
    
    public static final String BPM = "bpm";
    
    public static final String ADD_TIME = "addtime";
    
    public static final String REPLACE_ID = "replaceid";

    public static final String SUB_TYPE = "subtype";
    
    /**
     * The rank keys are camelCase strings, unlike the lowercase and snake_case keys beside them,
     * so they must be matched with that exact case.
     */
    public static final String RANK_FLAG = "rankFlag";
    
    public static final String RANK_TYPE = "rankType";
    
    public static final String RANK_VALUE = "rankValue";
    
    public static final String RANK_TYPE_URL = "rankTypeUrl";

    public static final String RC_LINK = "rc_link";

    public static final String RC_REASON = "rc_reason";

    public static final String RC_OUT_REASON = "rc_out_reason";
}
