/*
 * Callback receiving the RadioItemModle clicked in a radio module.
 */
package com.tencent.qqmusicpad.business.newmusichall;

public abstract interface IOnClickRadioModleListener
{
  public abstract void onClickRadioModle(RadioItemModle item);
}
