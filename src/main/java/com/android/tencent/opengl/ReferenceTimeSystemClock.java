/*
 * Reports milliseconds elapsed since a base time taken from uptimeMillis. restart, addTimeInMs and
 * refreshTimeInMs each move that base, and getTimeInMs subtracts it from the current uptime.
 */
package com.android.tencent.opengl;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

/**
 * @brief 使用 SystemClock 实现参考时间。
 *
 */
public class ReferenceTimeSystemClock implements IReferenceTime {
  private long mBaseTime;
  
  ReentrantLock lock = new ReentrantLock();

  /**
   * 重新开始计时，将参考时间设为当前时间。
   */
  @Override
  public void restart() {
    mBaseTime = SystemClock.uptimeMillis(); // 使用开机时间（不含深度睡眠）。
  }

  /**
   * @brief 增加参考时间，单位毫秒。
   */
  @Override
  public void addTimeInMs(long timeIncreasedInMs) {
    // Raising the base lowers later readings by the same amount; base 1000 plus 200 gives 1200.
    mBaseTime += timeIncreasedInMs;
  }

  /**
   * @brief 获取当前参考时间。
   */
  @Override
  public long getTimeInMs() {
    lock.lock();
    // Right after refreshTimeInMs(300) this yields about -300.
    long curTime = SystemClock.uptimeMillis() - mBaseTime;
    lock.unlock();
    return curTime;
  }

  /**
   * @brief 重新计算当前参考时间。当前时间减去矫正时间，矫正时间为正数表示提前，否则拖后。
   */
  @Override
  public void refreshTimeInMs(long timeInMs) {
    lock.lock();
    mBaseTime = SystemClock.uptimeMillis();
    mBaseTime += timeInMs;// 基准时间加上矫正时间，即参考时间减去矫正时间
    lock.unlock();
  }

}
