package com.android.tencent.opengl;

/**
 * @brief 参考时间。
 */
public interface IReferenceTime {
  /**
   * 重新开始计时，将参考时间设为当前时间。
   */
  void restart();

  /**
   * @brief 增加参考时间，单位毫秒。
   */
  void addTimeInMs(long timeIncreasedInMs);

  /**
   * @brief 获取当前参考时间。
   */
  long getTimeInMs();

  /**
   * @brief 重新计算当前参考时间。当前时间减去矫正时间，矫正时间为正数表示提前，否则拖后。
   */
  void refreshTimeInMs(long timeInMs);
}
