/*
 * Reads the channel id once, when the class loads, from the CHANNEL entry of channel.ini on the
 * classpath, with a fixed fallback if reading fails. getOrigid compares this channel with the one
 * stored in preferences, so the channel in use before a change is remembered as the original.
 */
package com.tencent.qqmusiccommon.appConfig;

import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.util.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *	读取assets文件夹下的渠道信息
 *
 */
public class Assets {

	private static final String  TAG = "AssetsUtil";
	private static final String CHANNEL_KEY = "CHANNEL";
	private static String channelId = null;
	public static final String CHANNEL_FILEPATH = "/assets/channel.ini"; 
	
	static{
		 	
		  InputStream in = null;
		  Properties pro = new Properties();
		  try {
		    // If the resource is missing this yields null, and Properties.load(null) throws
		    // NullPointerException, which the catch turns into the fallback id.
		    in=Assets.class.getResourceAsStream(CHANNEL_FILEPATH);
		    pro.load(in);
		    // A readable file without a CHANNEL key gives an empty string rather than the
		    // fallback.
		    channelId = pro.getProperty( CHANNEL_KEY, "");
		    
		  } catch (Exception e) {
			  MLog.e( TAG, e );
			  channelId = "9999999";//渠道号获取不到，默认为9999999
		  } finally {
		    if(pro != null) {
		      pro.clear();
		    }
		    if(in != null) {
		      try {
		        in.close();
		      } catch (IOException ex) {
		        ex.printStackTrace();
		      }
		    }
		  }	 
	}
	
	
	public static String getChannelId() {
		return channelId;
	}


	public static String mOrigid = null;
	/**
	 * 返回原始渠道号；渠道号变化时记住之前的渠道号
	 */
	
	public static String getOrigid() {
		// Computed once per process and then cached in mOrigid.
		if ( mOrigid == null ) {
			
			String chid = MusicPreferences.getInstance().getCurrentChid();
			// First run with no stored channel: the current channel becomes both the current and
			// the original id.
			if ( chid == null ) {
				
				if ( channelId == null ) channelId = "0000";
				MusicPreferences.getInstance().setCurrentChid( channelId );
				MusicPreferences.getInstance().setOrigid(channelId);
				mOrigid = channelId;
				return mOrigid;
			} 
			
			// For example, stored "100" and now "200": "100" is saved and returned as origid, and
			// "200" becomes current; differences only in letter case count as unchanged.
			if ( !chid.equalsIgnoreCase( channelId ) ) {
				MusicPreferences.getInstance().setOrigid( chid );
				mOrigid = chid;
				MusicPreferences.getInstance().setCurrentChid(channelId);
				return mOrigid;
			} else  {
				// Channel unchanged: reuse the stored origid, falling back to the current channel
				// if none was saved.
				mOrigid = MusicPreferences.getInstance().getOrigid();
				if (mOrigid == null ) {
					mOrigid = chid;
				}
			}
		}
		return mOrigid;
	}
}
