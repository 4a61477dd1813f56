/*
 * Groups logging string constants into three nested classes: output targets, input categories and
 * levels. Only the input categories are enumerated at runtime, by reflection over their own
 * declared fields, so every non-null static field added to LogInputType appears in that list.
 */
package com.tencent.qqmusiccommon.appConfig.log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class LogConfig {

	public static class LogOutputType {
		public final static String OUT_NETWORK = "out_network";
		public final static String OUT_CRASH = "crash";
		public final static String OUT_PAY = "pay";
		public final static String OUT_OTHER = "other";
		public final static String OUT_ERR_FILE = "out_error";
		public final static String OUT_WATER_FILE = "water_file";
		public final static String OUT_METHOD_TRACE_FILE = "out_method_trace_file";
	}

	public static class LogInputType {
		public final static String DATA = "数据";
		public final static String ACTIVITY = "activity";
		public final static String VIEW = "View";
		public final static String MANAGER = "manager";
		public final static String LYRIC = "歌词";
		public final static String EXCEPTION = "异常";
		public final static String PLAY = "播放";
		public final static String DOWNLOAD = "下载";
		public final static String LOG = "日志系统";
		public final static String RECOGNIZE = "听歌识曲";
		public final static String MUSICHALL = "音乐管";
		public final static String OFFLIE = "离线";
		public final static String SESSION_DATA = "session";
		public final static String IP_FORBID_STRING = "ip限制";
		public final static String FAVOR_FOLDER = "云歌单";
		public final static String LOGIN = "登录";
		public final static String UNICOM_DATA_USAGE = "联通免流";
		public final static String MVPLYAERERROR = "MV播放错误";
		public final static String DB = "数据库";
		public final static String METHOD_TRACE = "methodTrace";
		public final static String OTHER = "其他";

		// 通过反射收集本类中声明的所有输入类型值
		public static ArrayList<String> getLogInputType() {
			// The list is filled in the order getDeclaredFields returns, and the JVM does not
			// promise that this matches source order.
			ArrayList<String> strArray = new ArrayList<String>();
			try {
				if (LogInputType.class != null) {
					Field[] fields = LogInputType.class.getDeclaredFields();
					if (fields != null) {
						for (Field field : fields) {
							Object obj = null;
							if (field != null) {
								// setAccessible lets private fields be read too; get(null) works
								// because each field declared here is static.
								field.setAccessible(true);
								obj = field.get(null);
								if (obj != null) {
									strArray.add(obj.toString());
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// On a reflection error, the entries gathered so far are still returned, so the
				// list may be partial or empty.
				e.printStackTrace();
			}
			return strArray;
		}
	}

	/**
	 * Level names, kept separate from LogOutputType even where values such as pay coincide.
	 */
	public static class LogLevel {
		public final static String TRACE = "trace";
		public final static String WATER = "water";
		public final static String ERROR = "error";
		public final static String PAY = "pay";
		public final static String EXCEPTION = "exception";
	}
}
