/*
 * Times two intervals in milliseconds and reports device statistics as XML records built by
 * StaticsXmlBuilder. Each timer holds -1 while idle. A start call records the current time, and
 * the matching end call returns the elapsed time and resets the timer to -1. An end call without a
 * start returns -1. Creating a statistic builder object builds its record; getInstance registers
 * the holder-class singleton with ManagerRegistry.
 */
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;
import com.tencent.qqmusiccommon.util.ByteTransformUtil;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.io.UnsupportedEncodingException;

public class StatisticManager extends ManagerRegistry{
	private static class SingletonClassInstance {
		private static final StatisticManager instance = new StatisticManager();
	}
	
	/**
	 * Start timestamps for the two traces, where -1 means no trace is running.
	 */
	private long mFirstStartTimeMilliSec = -1;
	private long mTotalQPlayUsedTimeMilliSec = -1;
	
	public static void getInstance() {
		ManagerRegistry.setInstance(SingletonClassInstance.instance, 11);
	}

	/**
	 * Calling this again before endFirstTimeTrace restarts the interval from now.
	 */
	public void startFirstTimeTrace() {
		mFirstStartTimeMilliSec = System.currentTimeMillis();
		
	}
	
	/**
	 * For example, a start at 1000 ms and an end at 1450 ms returns 450 and resets the timer. A
	 * second end call then returns -1.
	 */
	public long endFirstTimeTrace() {
		if (mFirstStartTimeMilliSec != -1) {
			long resultTimeMillSec = System.currentTimeMillis() - mFirstStartTimeMilliSec;
			mFirstStartTimeMilliSec = -1;
			return resultTimeMillSec;
		} else {
			return -1;
		}
		
	}
	
	public void startTotalQPlayUsedTimeTrace() {
		mTotalQPlayUsedTimeMilliSec = System.currentTimeMillis();
	}
	
	/**
	 * Works the same way as endFirstTimeTrace, but on the total-usage timer.
	 */
	public long endTotalQPlayUsedTimeTrace() {
		if (mTotalQPlayUsedTimeMilliSec != -1) {
			long resultTimeMillSec = System.currentTimeMillis() - mTotalQPlayUsedTimeMilliSec;
			mTotalQPlayUsedTimeMilliSec = -1;
			return resultTimeMillSec;
		} else {
			return -1;
		}
		
	}
	
	/**
	 * The builder's constructor builds the record, so no reference is kept.
	 */
	public void addDeviceStatistic(String deviceId, String deviceName, String mName, String devieModel) {
		new QPlayDeviceStatisticXml(deviceId, deviceName, mName, devieModel);
		
	}
	
	public void addFirstStartTimeStatistic(String deviceId, String deviceName, String mName, String devieModel, long timeMilliSec) {
		new QPlayStartTimeStatisticXml(deviceId, deviceName, mName, devieModel, timeMilliSec);
	}

	public void addSongInfoStatistic(SongInfo song) {
		
	}

	/**
	 * Record type 73 holds device fields plus the elapsed time. Nothing is built unless all four
	 * strings are non-null.
	 */
	class QPlayStartTimeStatisticXml extends StaticsXmlBuilder {
		public QPlayStartTimeStatisticXml(String deviceId, String deviceName, String mName, String devieModel, long timeMilliSec) {
			super(73);
			if (deviceId != null && deviceName != null && mName != null && devieModel != null) {
				addValue("deviceid", deviceId);
				try {
					// Each name is passed through ByteTransformUtil.transform and decoded as
					// UTF-8. If an exception occurs, the remaining names are skipped and the
					// record is still finished.
					addValue("devicename", new String(ByteTransformUtil.transform(deviceName.getBytes()), "UTF-8"));
					addValue("mname", new String(ByteTransformUtil.transform(mName.getBytes()), "UTF-8"));
					addValue("devicemodel", new String(ByteTransformUtil.transform(devieModel.getBytes()), "UTF-8"));
				} catch (UnsupportedEncodingException | IndexOutOfBoundsException e) {
				}
				addValue("time", timeMilliSec);
				EndBuildXml();
			}
		}
	}

	/**
	 * Record type 72 has the same device fields and null rule as the start-time record, but no
	 * time value.
	 */
	class QPlayDeviceStatisticXml extends StaticsXmlBuilder {
		public QPlayDeviceStatisticXml(String deviceId, String deviceName, String mName, String devieModel) {
			super(72);
			if (deviceId != null && deviceName != null && mName != null && devieModel != null) {
				addValue("deviceid", deviceId);
				try {
					addValue("devicename", new String(ByteTransformUtil.transform(deviceName.getBytes()), "UTF-8"));
					addValue("mname", new String(ByteTransformUtil.transform(mName.getBytes()), "UTF-8"));
					addValue("devicemodel", new String(ByteTransformUtil.transform(devieModel.getBytes()), "UTF-8"));
				} catch (UnsupportedEncodingException | IndexOutOfBoundsException e) {
				}
				EndBuildXml();
			}
		}
	}
}
