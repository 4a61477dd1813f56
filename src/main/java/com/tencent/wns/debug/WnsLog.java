/*
 * Static logging helpers that send each message through one lazily created primary tracer writing
 * under the wns log prefix. The tracer levels are v=1, d=2, i=4, w=8 and e=16, and each call
 * passes an optional throwable through unchanged.
 */
package com.tencent.wns.debug;

import com.tencent.base.debug.TraceLevel;

public final class WnsLog extends WnsTracer implements TraceLevel {

	private static volatile WnsLog instance = null;

	/**
	 * Passing true makes this tracer primary, so a successful init registers it as the target of
	 * WnsTracer.autoTrace.
	 */
	protected WnsLog() {super(true, WNS_LOG_PREFIX);
	}

	public static WnsLog getInstance() {
		if (instance == null) {
			synchronized (WnsLog.class) {
				if (instance == null) {
					instance = new WnsLog();
				}
			}
		}
		return instance;
	}

	/**
	 * Calling this creates the singleton first if no logging call has done so yet.
	 */
	public static final void setLogLevel(int logLevel) {
		WnsLog.getInstance().setLogLevelImpl(logLevel);
	}

	public static void d(String tag, String msg) {
		WnsLog.getInstance().trace(2, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		WnsLog.getInstance().trace(16, tag, msg, null);
	}

	public static void i(String tag, String msg) {
		WnsLog.getInstance().trace(4, tag, msg, null);
	}

	public static void v(String tag, String msg) {
		WnsLog.getInstance().trace(1, tag, msg, null);
	}

	public static void w(String tag, String msg) {
		WnsLog.getInstance().trace(8, tag, msg, null);
	}
	
	public static void d(String tag, String msg,Throwable e) {
		WnsLog.getInstance().trace(2, tag, msg, e);
	}

	public static void e(String tag, String msg,Throwable e) {
		WnsLog.getInstance().trace(16, tag, msg, e);
	}

	public static void i(String tag, String msg,Throwable e) {
		WnsLog.getInstance().trace(4, tag, msg, e);
	}

	public static void v(String tag, String msg,Throwable e) {
		WnsLog.getInstance().trace(1, tag, msg, e);
	}

	public static void w(String tag, String msg,Throwable e) {
		WnsLog.getInstance().trace(8, tag, msg, e);
	}
	
}
