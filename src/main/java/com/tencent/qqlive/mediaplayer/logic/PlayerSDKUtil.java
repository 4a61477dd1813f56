/*
 * Holds one-time player SDK setup and the logging configuration. SDK_INIT runs the quality-report
 * setup once per process, guarded by a static flag, and isAuthorized always returns true. initLog
 * builds a nested ITable config for the log server, console and rotating file output, then starts
 * the server and a client on the same port.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import java.io.File;

import pi.ITable;
import pi.Log;
import pi.android.FileSystem;

public class PlayerSDKUtil {
	
	private static boolean isInit = false;
	
	
	public static void SDK_INIT(Context context,String qq) {
		
		// Later calls return at once, so only the first call reaches initMTAConfig.
		if (!isInit) {
			isInit = true;
			PlayerQualityReport.initMTAConfig(true);
		}
				
	}		

	/**
	 * 是否有权限使用QQLive，始终返回true
	 * 
	 * @return
	 */
	public static boolean isAuthorized() {
			return true;
		} 


	/***
	 * 初始化渠道信息
	 * 
	 * @param appContext
	 *            上下文
	 */
	private static void InitChannelInfo(Context appContext, String userUint32) {
		Log.print(
				"PlayerApplication.java", 68,
				50, "InitChannelInfo.");
	}
	/**
	 * 初始化Log
	 * 
	 * @param context Context，上下文。
	 */
	private static void initLog(Context context) {
		// Server and client both use port 10003. Sizes are in bytes, so memory_limit is 1 MiB and
		// each log file is capped at 2 MiB, with two files kept.
		ITable iLogTable = ITable.create();
		// 设置全局日志等级
		iLogTable.setI32("global_level", 50);
		// 设置内存限制
		iLogTable.setI64("memory_limit", 1024l * 1024l);
		// 设置端口号
		iLogTable.setI32("port", 10003);

		// 控制台日志配置
		ITable tabConsole = ITable.create();
		// 日志等级
		tabConsole.setI32("level", 60);
		// 设置控制台日志配置
		iLogTable.setTable("Console", tabConsole);

		// 文件日志设置
		ITable iFileTable = ITable.create();
		// 日志等级
		iFileTable.setI32("level", 40);
		// 日志大小
		iFileTable.setI64("file_size", 1024 * 1024 * 2);
		// 日志本地路径
		File fileTemp = FileSystem.getProperDirectory(context, "log");
		// Without a log directory the path stays empty rather than null.
		String filePath = "";
		if (fileTemp != null) {
			filePath = fileTemp.getAbsolutePath();
		}
		iFileTable.setString("path", filePath);
		// 文件个数
		iFileTable.setI32("file_count", 2);
		// 日志本地配置
		iLogTable.setTable("RobinFile", iFileTable);

		// 服务器端日志初始化
		if (!Log.initServer(iLogTable)) {
			android.util.Log.e("QQLive",
					"unable to initialize log server.");
		}

		// 客户端日志初始化
		if (!Log.initClient(10003, 1024L * 1024L * 2L)) {
			android.util.Log.e("QQLive",
					"unable to initialize log client.");
		}

		// 设置日志等级
		Log.setLevel(60);
		
	}

	
}
