/*
 * Gathers one playback's statistics for the native JniStatistic reporter. Most setters keep a Java
 * copy and, when the static loaded flag is true, forward the value to native code under a numeric
 * key through setIntKV, setLongKV or setStringKV. Some setters pass a two-element long array to
 * JniStatistic.getTimeVal, and getters then hand back that same array object. Every native call
 * catches and drops any Throwable, so reporting never throws to callers. reset zeroes the
 * Java-side timing fields, clear empties the native store, and report sends it, returning -1 when
 * nothing was sent.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.api.JniStatistic;
import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class JniReport implements Serializable
{

	/**
	 * 用于保证序列化的兼容性
	 */

	private static final long serialVersionUID = -4230208944569370501L;
	/**
	 * 正式上报地址
	 */
	public static String reportHost = "report.example";
	
	/*业务后台上报地址*/
	public static String bkReportHost="report-backup.example";

	/** The report type the quality reports' common params are added for. */
	public static int reportType = 0;

	
	/**
	 * Read once at class initialisation; setLoaded can override it, and every native call checks
	 * it first.
	 */
	private static boolean loaded = JniStatistic.isLoadSucceed();
	/**
	 * 播放事件数据的队列
	 */
	private ArrayList<String> reportItems = new ArrayList<String>();

	/**
	 * 开始播放时间 
	 */
	private long startTime;
	private long[] startTimes = new long[2];
	/**
	 * 开始播放事件数据
	 */

	private long[] openTimes = new long[2];

	/**
	 * 点播播放会话时间
	 */
	private long sessionTime;
	
	/**
	 * 云端或其他处理平台登入时长
	 */
	private long[] prepareTimes = new long[2];
	
	/**
	 * 开始播放总时间包含起播缓冲
	 */
	private long totalTime;
	
	/**
	 * 播放过程中的起播缓冲时间
	 */
	private long[] bufferTimes = new long[2];
	
	/**
	 * 拖动时间
	 */
	private long[] seekTimes = new long[2];
	
	/**
	 * 播放数据大小
	 */
	private long dataSize;
	/**
	 * 首帧消耗时间
	 */
	private long firstFrameTime;
	/**
	 * 首帧消耗时间
	 */
	private long[] firstFrameTimes = new long[2];
	/**
	 * 网络缓冲的总开销
	 */
	private long stallTime;
	
	/**
	 * 返回状态码
	 */
	private int errorCode;
	
	/**
	 * 重试次数
	 */
	private int retryCount;

	/**
	 * 云端或其他处理平台登入时长
	 */
	private long loadTime;

	/**
	 * 用户ID 点播的为vid;
	 */
	private String userId;
	
	
	/**
	 * 平台号
	 */
	private String channelId;
	
	/**
	 * QQ号
	 */
	
	private String qqAccount;


	/**
	 * 影片ID
	 */
	private String vid;
	

	
	/**
	 * 播放器类型 
	 */
	private int playerType;
	
	/**
	 * 格式ID
	 */
	private int formatId;
	
	
	public Map<Integer, Integer> commandMap = new HashMap<Integer, Integer>();


	private long[] costTimes = new long[2];
	
	/**
	 * 视频地址
	 */
	private String videoUrl;

	
		
	/**
	 * 添加上报事件数据
	 * @param event  事件代号
	 * @param eventTime  发生时间
	 * @param eventType  事件类型
	 * @param p1 p1
	 * @param p2 p2
	 * @param p3 p3
	 */
	public void addReportItem(int event, int eventTime, int eventType, int p1, int p2, int p3)
	{
		// 限制大小，防止爆表
		if (reportItems.size() < 16)
		{
			// Example: addReportItem(3, 120, 1, 0, 0, 0) stores "3,120,1,0,0,0". Once 16 items are
			// held, further items are silently dropped until clearReportItems.
			String item = event + "," + eventTime + "," + eventType + "," + p1 + "," + p2 + "," + p3;
			reportItems.add(item);
		}
	}
	static public void setLoaded(boolean l){
		JniReport.loaded = l;
	}
	static public boolean isLoaded(){
		return loaded; 
	}
	public synchronized void setUserId(String id)
	{
		// Stored even when native code is not loaded; setStringKV then drops a null or empty id.
		this.userId = id;	
			try
			{						
				if (loaded)
					setStringKV((short)10,id);
			}
			catch (Throwable e)
			{
			}
			
	}
	
	/**
	 * 直播流ID详单上报所需的字符串
	 */
	public synchronized void setStreamId(String str )
	{	
			try
			{						
				// Null or empty strings are skipped before setStringKV, which would skip them too.
				if (loaded && !TextUtils.isEmpty(str))
						setStringKV((short)6, str); 
			}
			catch (Throwable e)
			{
			}	
	}
	
	/**
	 * 直播流ID详单上报所需的字符串
	 */
	public synchronized void setStreamIdExtra(String str )
	{	
			try
			{						
				if (loaded && !TextUtils.isEmpty(str))
						setStringKV((short)61, str); 
			}
			catch (Throwable e)
			{
			}	
	}
	
	public synchronized void setKey34Value(String str )
	{	
			try
			{						
				if (loaded && !TextUtils.isEmpty(str))
				{
					setStringKV((short) 34,str);
				}
			}
			catch (Throwable e)
			{
			}
			
	}
	
	/**
	 * 播放器类型
	 */
	public synchronized void setPlayerType(int playerType)
	{
		this.playerType = playerType;
		try
		{
			if(loaded)
				setIntKV((short) 11, playerType);
		}
		catch (Throwable e)
		{

		}
	}
	
	public synchronized long getStartTime()
	{
		return startTime;
	}
	public synchronized long[] getStartTimes()
	{
		return startTimes;
	}	
	public synchronized void setStartTime(long start)
	{

		// Besides storing start, it passes startTimes to the native time reader, so getStartTimes
		// returns that same array afterwards.
		this.startTime = start;	
			try
			{				
				if (loaded)
				{
					getTimeVal(this.startTimes);

				}
			}
			catch (Throwable e)
			{
			}
			
	}

	public synchronized long[] getOpenTimes()
	{
		return this.openTimes;
	}

	public synchronized long getSessionTime()
	{
		return this.sessionTime;
	}

	/**
	 * 获取上报所需的字符串
	 * 
	 * @return 字符串
	 */
	public String getReportItemsString()
	{
		// Example: items "1,2,3,4,5,6" and "7,8,9,0,0,0" give "[1,2,3,4,5,6],[7,8,9,0,0,0]"; with
		// no items the result is "".
		StringBuilder sb = new StringBuilder();
		int size = reportItems.size();
		for (int i = 0; i < size; i++)
		{
			if (sb.length() != 0)
			{
				sb.append(',');
			}
			String item = reportItems.get(i);
			sb.append("[").append(item).append("]");
		}
		return sb.toString();
	}

	/**
	 * 清除所有事件数据
	 */
	public void clearReportItems()
	{
		if (reportItems != null)
			reportItems.clear();
	}

	public synchronized long getLoadTime()
	{
		return this.loadTime;
	}

	
	public synchronized long[] getPrepareTimes()
	{
		return this.prepareTimes;
	}
	
	public synchronized long getTotalTime()
	{
		return this.totalTime;
	}
	
	public synchronized long[] getBufferTimes()
	{
		return this.bufferTimes;
	}
	
	public synchronized void setTotalTime(long time)
	{
		// Stores the total time but passes bufferTimes, not a total-time array, to getTimeVal.
		this.totalTime = time;
		
			if (loaded)
				getTimeVal(this.bufferTimes);
		
	}
	
	/**
	 * 格式ID
	 */
	public synchronized void setFormatId(int formatId)
	{
		
		this.formatId = formatId;
		
			// No try block is needed here because setIntKV catches native failures itself.
			if (loaded)
				setIntKV((short) 211, formatId);
		
	}		
	
	/**
	 * PLATFORMTAG
	 */
	public synchronized void setPlatformTag(String pTag)
	{
		
		if (loaded)
			setStringKV((short) 222,pTag);
		
	}	
	
	/**
	 * 错误码
	 */
	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
		
		if (loaded)
			setIntKV((short) 213, errorCode);
		
	}
	
	/**
	 * 重试次数
	 */
	public void setRetryCount(int retry)
	{
		this.retryCount = retry;
		
		if (loaded)
			setIntKV((short) 214, retry);
		
	}
		
	/**
	 * VIDE0 ID
	 */
	public synchronized void setVid(String vid)
	{
		this.vid = vid;
		
		if (loaded)
			setStringKV((short) 217, vid);
		
	}	
		
	/**
	 * video url
	 */
	
	public  void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
		
		if (loaded)
		setStringKV((short) 219, videoUrl);
			
	}
	
	/**
	 * QQ号，为空时记为"0"
	 */
	
	public  void setQqAccount(String QQ)
	{		
		// Null and "" both become "0", so the native store always receives a non-empty value.
		if(TextUtils.isEmpty(QQ))
		{
		  this.qqAccount="0";
		  			
		}else{
			this.qqAccount=QQ;
		}
		Logger.log("", 0, 50, "Sam", "this.QQ="+this.qqAccount);
		if (loaded)
		setStringKV((short) 218, this.qqAccount);
			
	}
	

	/**
	 * 设置命令
	 */
	
	public  void setCommand(short k)
	{
		try
		{						
			// Sent straight to JniStatistic.setCommand; commandMap is not consulted.
			if (loaded)
			JniStatistic.setCommand(k);
		}
		catch (Throwable e)
		{
		}
			
	}	

	public long getStallTime()
	{
		return stallTime;
	}

	public long[] getSeekTimes()
	{
		return seekTimes;
	}
	
	
	public void setStallTime(long time)
	{
		// Stores the stall time and passes seekTimes to getTimeVal.
		this.stallTime = time;
		
			if (loaded)
				getTimeVal(this.seekTimes);
		
	}	
	
	public long getFirstFrameTime()
	{
		return this.firstFrameTime;
	}
	
	public long[] getFirstFrameTimes()
	{
		return this.firstFrameTimes;
	}
	
	public void setFirstFrameTime(long time)
	{
		// Stores the time and passes firstFrameTimes to getTimeVal.
		this.firstFrameTime = time;
		
			if (loaded)
				getTimeVal(this.firstFrameTimes);
		
	}	

	public void setKey9Value(String str)
	{
		if (loaded)
			setStringKV((short) 9, str);
	}

	/**
	 * 平台号，为空时不更新
	 */
	public synchronized void setChannelId(String channelId)
	{
		// An empty id leaves both the stored channelId and the native value unchanged.
		if (!TextUtils.isEmpty(channelId))
		{
			this.channelId = channelId;
			if (loaded)
				setStringKV((short) 7, channelId);
		}
	}

	/**
	 * 仅上报大于0的值
	 */
	public synchronized void setKey25Value(int value)
	{
		// Zero and negative values are not forwarded, so the native store keeps its earlier value.
		if (value > 0 && loaded)
			setIntKV((short) 25, value);
	}

	/**
	 * 时间数组清零
	 */
	static public void clearTimes(long[] ts)
	{
		// Null-tolerant; the array is zeroed in place, so any caller holding it from a getter sees
		// the zeros.
		if (ts != null)
			Arrays.fill(ts, 0);
	}
	
	/**
	 * @param value  value
	 */
	public void setIntKV(short k, int value)
	{
		// The catch also covers link errors raised when the native method is unavailable.
		try
		{						
			if (loaded)
			JniStatistic.setIntKV(k, value);
		}
		catch (Throwable e)
		{
		}
	}
	
	/**
	 * @param value  value
	 */
	public void setLongKV(short k, long value )
	{
		try
		{						
			if (loaded)
			JniStatistic.setLongKV(k, value);
		}
		catch (Throwable e)
		{
		}
	}
		
	public void setStringKV(short k, String value)
	{
		try
		{
			if (loaded)
			{
				// A null or empty value is dropped, so it never clears an earlier native value.
				if (!TextUtils.isEmpty(value))
				{
					JniStatistic.setStringKV(k, value);
				}
			}
		}
		catch (Throwable e)
		{
		}
	}

	public void getTimeVal(long[] t)
	{
		try
		{						
			if (loaded)
			JniStatistic.getTimeVal(t); 
		}
		catch (Throwable e)
		{
		}		
	}	

	/**
	 * Static, so it can be called without a report instance; it is still gated by the shared
	 * loaded flag.
	 */
	static public void setTimeVal(short k, long mscur , long dissum)
	{
		try
		{						
			if (loaded)
			 JniStatistic.setTimeVal(k, mscur, dissum);
		}
		catch (Throwable e)
		{
		}
	 }
	
	public int report(String host, short port){
		
		// Stays -1 when native code is not loaded or the call throws; otherwise it holds the
		// native result. The extra parameters come from PlayerConfig.getReportParam on each call.
		int ret = -1;
		try
		{						
			if (loaded){
				ret=	JniStatistic.report(host, port,false, PlayerConfig.getReportParam()); 
				
			}
		}
		catch (Throwable e)
		{
		}
		
		return ret;
	}	
	
	/**
	 * Clears only the native store; Java fields and reportItems are left as they are.
	 */
	public void clear(){
		
		try
		{						
			if (loaded)
			JniStatistic.clear();
		}
		catch (Throwable e)
		{
		}
	}
	static public void setTime(short timeTag){
		
		try
		{						
			if (loaded)
			JniStatistic.setTime(timeTag);
		}
		catch (Throwable e)
		{
		}
	}

	
	public synchronized long getDataSize(){
		   return dataSize;
	   }

		public synchronized long[] getCostTimes(){
			return costTimes;
		}

		/**
		 * Resets only the Java side: durations, dataSize and all timing arrays are zeroed in
		 * place. reportItems, the identity fields such as userId, vid and errorCode, and the
		 * native store are untouched.
		 */
		public synchronized void reset(){
		this.firstFrameTime = 0;
		this.stallTime = 0;
		this.startTime = 0;
		this.loadTime  = 0;
		this.totalTime = 0;
		this.dataSize = 0;
		this.sessionTime = 0;
	
		clearTimes(this.firstFrameTimes);
		clearTimes(this.seekTimes);
		clearTimes(this.startTimes);
		clearTimes(this.prepareTimes);
		clearTimes(this.bufferTimes);
		clearTimes(this.costTimes);
		clearTimes(this.openTimes);
		}
		
		   
}
