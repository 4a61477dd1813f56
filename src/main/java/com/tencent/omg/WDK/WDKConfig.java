/*
 * Static facade over StatConfig: each setter forwards its argument unchanged, and the two getters
 * read custom properties from it. The only logic of its own is getDebugSwitch's "1" test and
 * setStatSendStrategy's mapping of an int to a StatReportStrategy constant by position.
 */
package com.tencent.omg.WDK;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

public class WDKConfig {
	/**
	 * Send-strategy codes meant for setStatSendStrategy, which uses the value as a position in
	 * StatReportStrategy.values().
	 */
	public final static int INSTANT = 1;
	public final static int ONLY_WIFI = 2;
	public final static int BATCH = 3;
	public final static int APP_LAUNCH = 4;
	public final static int DEVELOPER = 5;
	public final static int PERIOD = 6;

	/**
	 * Log-level codes 0 to 4; WDKService.trackAppDebugLog sends a level as its decimal text, so
	 * WARNING arrives as "3".
	 */
	public final static int TRACE = 0;
	public final static int DEBUG = 1;
	public final static int INFO = 2;
	public final static int WARNING = 3;
	public final static int FATAL = 4;

	public static void setDebugEnable(boolean flag){
		StatConfig.setDebugEnable(flag);
	}

	public static String getCustomProperty(String Key){
		return StatConfig.getCustomProperty(Key);
	}
	/**
	 * True only when the property's text is exactly "1"; a missing property falls back to "0", and
	 * values such as "true" or " 1" give false.
	 */
	public static boolean getDebugSwitch(String property){
		boolean result = false;
		if("1".equals(getCustomProperty(property, "0"))){
			result = true;
		}
		return result;
	}
	public static String getCustomProperty(String Key, String DefaultValue){
		return StatConfig.getCustomProperty(Key,DefaultValue);
	}

	public static void setStatSendStrategy(int StrategyIndex){
		// The index is an ordinal, not a name: 1 selects values()[1], and a negative or too-large
		// index throws ArrayIndexOutOfBoundsException before StatConfig is called.
		StatConfig.setStatSendStrategy(StatReportStrategy.values()[StrategyIndex]);
	}

	public static void setEnableSmartReporting(boolean toequals){
		StatConfig.setEnableSmartReporting(toequals);
	}

	public static void setMaxStoreEventCount(int val){
		StatConfig.setMaxStoreEventCount(val);
	}

	public static void setMaxBatchReportCount(int val){
		StatConfig.setMaxBatchReportCount(val);
	}

	public static void setAutoExceptionCaught(boolean b){
		StatConfig.setAutoExceptionCaught(b);
	}

	public static void setSendPeriodMinutes(int val){
		StatConfig.setSendPeriodMinutes(val);
	}

	public static void setMaxSendRetryCount(int count){
		StatConfig.setMaxSendRetryCount(count);
	}

	public static void setMaxParallelTimmingEvents(int val){
		StatConfig.setMaxParallelTimmingEvents(val);
	}

	public static void setInstallChannel(String inchannel){
		StatConfig.setInstallChannel(inchannel);
	}

	public static void setAppKey(String key) {
		StatConfig.setAppKey(key);
	}

	public static void setEnableStatService(boolean val){
		StatConfig.setEnableStatService(val);
	}

	public static void setMaxSessionStatReportCount(int count){
		StatConfig.setMaxSessionStatReportCount(count);
	}

	public static void setEnableConcurrentProcess(boolean flag) {
		StatConfig.setEnableConcurrentProcess(flag);
	}

	public static void setCustomUserId(Context context,String userId){
		StatConfig.setCustomUserId(context, userId);
	}
}
