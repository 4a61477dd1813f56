/*
 * Measures elapsed milliseconds against a movable base taken from SystemClock.uptimeMillis().
 * Raising the base lowers later readings by the same amount.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

public class SystemClockUtil
{
	private long mBaseTime = 0; //计时的基准时间，基于SystemClock.uptimeMillis()

	ReentrantLock lock = new ReentrantLock();

	//启动计时
	public void reStart()
	{
		mBaseTime = SystemClock.uptimeMillis();
	}
	
	//增加计时偏移
	public void addTimeInMs(long time)
	{
		mBaseTime += time;	
	}

	//获取时间
	public long getTimeInMs()
	{
		lock.lock();
		
		long curTime = SystemClock.uptimeMillis() - mBaseTime;

		lock.unlock();		
		return curTime;
	}

	//刷新时间
	public void refreshTimeInMs(long time)
	{
		lock.lock();
		
		// Sets the base to now plus time, so a reading taken right after refresh(500) is about
		// -500 and rises from there.
		mBaseTime = SystemClock.uptimeMillis() ;
		mBaseTime += time;	
		
		lock.unlock();
	}
}
