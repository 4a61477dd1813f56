/*
 * Holds one broadcast reply's program id, return code, isFiveCity value and error text, and turns
 * a return code into a message by indexing errMap.
 */
package com.tencent.qqlive.mediaplayer.logic;

/**
 * 广播访问返回消息
 * 
 */
public class TvRetCode {

	private String progId;
	private int retCode;
	private int isFiveCity;
	private String errInfo;
	
	//无版权、无信号等特殊判定，在此提取常量
	public static final int LIVE_CGI_NO_RIGHT = 5;// 无版权
	public static final int LIVE_CGI_NO_SIGNAL = 6;// 当前节目无信号
	public static final int LIVE_CGI_SIGNAL_NOT_START = 7;// 当前节目信号未开始
	
	public int getRetCode() {
		return retCode;
	}
	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	public int getIsFiveCity() {
		return isFiveCity;
	}
	public void setIsFiveCity(int isFiveCity) {
		this.isFiveCity = isFiveCity;
	}
	public String getProgId() {
		return progId;
	}
	public void setProgId(String progId) {
		this.progId = progId;
	}
	public String getErrInfo() {
		return errInfo;
	}
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}
	
	/**
	 * Indexes 5, 6 and 7 hold the messages for LIVE_CGI_NO_RIGHT, LIVE_CGI_NO_SIGNAL and
	 * LIVE_CGI_SIGNAL_NOT_START.
	 */
	public static String errMap[] = new String[] { "支持flash播放", "该频道暂时没有可播放的视频流", "非无地用户限制用flash观看特殊节目", "服务器带宽超过50%以上非无地用户限制用flash观看", "服务器达人数上限，不能用flash播放", "无版权", "当前节目无信号", "当前节目信号未开始", "当前节目信号已结束", "当前节目在线人数太多", "指定地区强制使用flash", "指定地区强制使用p2p", "无版权"};
	
	public static String getRetInfo(int index)
	{
		// A negative index or one at or past errMap's length (13) returns "" instead of throwing.
		String ret = "";
		if(index >= 0 && index < errMap.length)
		{
			ret = errMap[index];
		}
		return ret;
	}
	
}
