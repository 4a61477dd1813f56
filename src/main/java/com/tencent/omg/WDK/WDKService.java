/*
 * Static facade over StatService for lifecycle, event, error and speed-test reporting; nearly
 * every method passes its arguments straight through. onCreate instead only sets StatConfig's
 * report URL, and trackAppDebugLog packs a log line into a key-value event.
 */
package com.tencent.omg.WDK;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;

public class WDKService {
	/**
	 * Takes no Context and starts nothing; it only writes the fixed report URL into StatConfig.
	 */
	public static void onCreate(){
		StatConfig.setStatReportUrl("http://stat-report.example:80/mstat/report");
	}

	public static void onResume(Context context){
		StatService.onResume(context);
	}

	public static void onPause(Context context){
		StatService.onPause(context);
	}

	/**
	 * Although it shares a name with the varargs overload, this one sends a key-value event
	 * through trackCustomKVEvent.
	 */
	public static void trackCustomEvent(Context context, String event_id, Properties properties){
		StatService.trackCustomKVEvent(context, event_id, properties);
	}

	public static void trackCustomEvent(Context context, String event_id, String... args){
		StatService.trackCustomEvent(context, event_id, args);
	}

	public static void trackCustomBeginEvent(Context context, String event_id, String... args){
		StatService.trackCustomBeginEvent(context, event_id, args);
	}

	public static void trackCustomEndEvent(Context context, String event_id, String... args){
		StatService.trackCustomEndEvent(context, event_id, args);
	}

	public static void trackCustomBeginKVEvent(Context context, String event_id, Properties properties){
		StatService.trackCustomBeginKVEvent(context, event_id, properties);
	}

	public static void trackCustomEndKVEvent(Context context, String event_id, Properties properties){
		StatService.trackCustomEndKVEvent(context,event_id,properties);
	}

	/**
	 * Builds four properties, level, fileName, funcName and logMsg, and sends them as the
	 * "appdebug_event" key-value event; level 1 becomes the text "1".
	 */
	public static void trackAppDebugLog(Context context,int level, String fileName, String funcName, String logMessage){
		Properties config = new Properties();
		config.setProperty("level",Integer.toString(level));
		// Properties is a Hashtable, so a null fileName, funcName or logMessage throws
		// NullPointerException here before anything is sent.
		config.setProperty("fileName",fileName);
		config.setProperty("funcName",funcName);
		config.setProperty("logMsg",logMessage);
		// Passing a Properties object selects the key-value overload, not the varargs one.
		trackCustomEvent(context,"appdebug_event",config);
	}

	public static void startNewSession(Context context){
		StatService.startNewSession(context);
	}

	public static void reportError(Context context, String error){
		StatService.reportError(context, error);
	}

	public static void reportException(Context context, Throwable e){
		StatService.reportException(context, e);
	}

	public static void reportQQ(Context context, String qq){
		StatService.reportQQ(context, qq);
	}

	public static void reportAppMonitorStat(Context context, WDKAppMonitorStat stat){
		StatService.reportAppMonitorStat(context,stat);
	}

	public static void commitEvents(Context context, int maxNumber){
		StatService.commitEvents(context, maxNumber);
	}

	public static void testSpeed(Context context, Map<String, Integer> domains){
		StatService.testSpeed(context, domains);
	}

	public static void testSpeed(Context context){
		StatService.testSpeed(context);
	}

}
