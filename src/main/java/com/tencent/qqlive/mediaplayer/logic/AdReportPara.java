/*
 * Mutable holder for one ad report: an event code taken from the numbered constants, plus play
 * mode, duration, error code, URL and two ad timings. Callers fill it through the setters and read
 * it back through the getters. reset returns every field to its starting value, so one instance
 * can be reused between reports.
 */
package com.tencent.qqlive.mediaplayer.logic;

/**
 * ad report参数类
 *	
 */
public class AdReportPara
{
    // 上报的事件类型
    public static int AD_REPORT_EVENT_ENTER_PLAYER = 1;//进入播放器
    /**
     * Codes 2 to 15 follow 1 as distinct event IDs stored with setEventID. Nothing here checks
     * that a value passed in is one of them.
     */
    public static int AD_REPORT_EVENT_RETURN_BEFORE_GETAD = 2;
    public static int AD_REPORT_EVENT_GETAD_START = 3;
    public static int AD_REPORT_EVENT_GETAD_SUCCESS = 4;
    public static int AD_REPORT_EVENT_GETAD_FAILED = 5;
    public static int AD_REPORT_EVENT_RETURN_WHEN_GETADING = 6;
    public static int AD_REPORT_EVENT_BUFFERAD_START = 7;
    public static int AD_REPORT_EVENT_AD_PREPARE_SUCCESS = 8;
    public static int AD_REPORT_EVENT_AD_PREPARE_FAILED = 9;
    public static int AD_REPORT_EVENT_RETURN_WHEN_BUFFING = 10;
    public static int AD_REPORT_EVENT_RETURN_WHEN_PREPARED = 11;
    public static int AD_REPORT_EVENT_AD_START_PLAY = 12;
    public static int AD_REPORT_EVENT_AD_PLAY_COMPLETE = 13;
    public static int AD_REPORT_EVENT_AD_PLAY_FAILED = 14;
    public static int AD_REPORT_EVENT_RETURN_WHEN_PLAYING = 15;
    private int playMode = 0;//播放模式，默认0
    private int eventID = 0;
    private int duration = 0;
    private int errcode = 0;
    private String url = "";
    private int ad_time = 0;
    private int ad_play_time = 0;
    
    /**
     * Restores exactly the field initializers: zeros and an empty, non-null URL, so getUrl gives
     * null after reset only if setUrl is later passed null.
     */
    public void reset() {
    	playMode = 0;
	    eventID = 0;
	    duration = 0;
	    errcode = 0;
	    url = "";
	    ad_time = 0;
	    ad_play_time = 0;
    }
    
	public int getEventID() {
		return eventID;
	}
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getErrcode() {
		return errcode;
	}
	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getAd_time() {
		return ad_time;
	}
	public void setAd_time(int ad_time) {
		this.ad_time = ad_time;
	}
	
	public int getAd_play_time() {
		return ad_play_time;
	}
	public void setAd_play_time(int ad_play_time) {
		this.ad_play_time = ad_play_time;
	}
	public int getPlayMode() {
		return playMode;
	}
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
	
}
