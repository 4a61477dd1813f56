/*
 * String keys for a song's payment data: pay status, track and album price, paid play, paid
 * download, monthly membership and time_free. FIELD_NAME equals SongFields.PAY.
 */
package com.tencent.qqmusicpad.business.songdetail;

public interface SongPayFields {
	/**
     * 收费信息
     */
    public static final String FIELD_NAME = "pay";
    
    public static final String PAY_STATUS = "pay_status";
    
    /**
     * 单曲价格
     */
    public static final String PRICE_TRACK = "price_track";
    
    /**
     * 专辑售价
     */
    public static final String PRICE_ALBUM = "price_album";
    
    /**
     * 付费播放
     */
    public static final String PAY_PLAY = "pay_play"; 
    
    /**
     * 付费下载
     */
    public static final String PAY_DOWN = "pay_down"; 
    
    /**
     * 付费月会员
     */
    public static final String PAY_MONTH = "pay_month";
    
    public static final String TIME_FREE = "time_free";

}
