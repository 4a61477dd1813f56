/*
 * Callback receiving the FlagItem chosen when a flag is selected.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.FlagItem;

public abstract interface IFlagSelectedListener
{
  public abstract void onFlagSelected(FlagItem flag);
}
