/*
 * Measures wall-clock time in milliseconds between start and end. Each measurement is logged at a
 * level chosen by its duration and added to ProfileManager's totals under this profiler's id.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import android.util.Log;

import logging.Logger;

public class Profiler {
	private static String TAG = "Profiler";
	long endTime;
	private String id;
	private int invokeCount = 0;
	long startTime;

	private double totalTime = 0;

	public Profiler() {
		this.startTime = 0;
		this.endTime = 0;
		this.id = "";
	}

	public Profiler(String id) {
		this.startTime = 0;
		this.endTime = 0;
		this.id = id;
	}

	private double doEndAction(String prefix, boolean log) {
		return doEndAction(prefix, log, true);
	}

	/**
	 * 统一的结束方法
	 */
	private double doEndAction(String prefix, boolean log, boolean logUseLogger) {
		double timeSpend = -1;
		// Returns -1 and records nothing when start was never called or reset cleared it.
		// startTime is not cleared here, so a second end measures again from the same start and
		// adds a second sample.
		if (this.startTime > 0) {
			this.endTime = System.currentTimeMillis();
			// formatTime returns the difference unchanged, so timeSpend is in milliseconds. For
			// example, 1500 ms logs at warn level, 2500 at error, and 900 at info or debug.
			timeSpend = formatTime(this.endTime - this.startTime, "seconds");
			try {
				if (log) {
					if (timeSpend > 2000) {
						// error 提醒
						if (logUseLogger) {
							Logger.e(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						} else {
							Log.e(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						}
					} else if (timeSpend > 1000) {
						// warn 提醒
						if (logUseLogger) {
							Logger.w(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						} else {
							Log.w(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						}
					} else {
						if (logUseLogger) {
							Logger.i(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						} else {
							Log.d(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms!!!!!");
						}
					}
				}
			} catch (ExceptionInInitializerError e) {
				Log.d(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms");
				e.printStackTrace();
			} catch (Exception e) {
				Log.d(TAG, this.id + " " + prefix + " time spend: " + timeSpend + " ms");
				e.printStackTrace();
			}
			ProfileManager.getInstance().updateTimeSpend(this.id, timeSpend);
		}
		return timeSpend;
	}

	public double end() {
		return doEndAction("", true);
	}

	public double end(boolean log) {
		return doEndAction("", log);
	}

	public double end(boolean log, boolean logUseLogger) {
		return doEndAction("", log, logUseLogger);
	}

	public double end(String logPreFix) {
		return doEndAction(logPreFix, true);
	}

	/**
	 * Here the boolean selects Logger over android.util.Log; logging is always on for this
	 * overload.
	 */
	public double end(String logPreFix, boolean log) {
		return doEndAction(logPreFix, true, log);
	}

	private static double formatTime(long time, String type) {
		return time;
	}

	public String getId() {
		return this.id;
	}

	public void reset() {
		this.startTime = 0;
		this.endTime = 0;
	}

	public Profiler setId(String id) {
		this.id = id;
		return this;
	}

	public Profiler start() {
		this.startTime = System.currentTimeMillis();
		return this;
	}
}
